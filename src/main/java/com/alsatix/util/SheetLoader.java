/*
 * Loads the first sheet of an Excel workbook from the app's assets through jxl. It appends one
 * HashMap per row to the caller's list, keyed by column index as a string. Any exception is
 * printed and swallowed, so rows added before the failure stay in the list.
 */
package com.alsatix.util;

import android.content.Context;

import jxl.Sheet;
import jxl.Workbook;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class SheetLoader {

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void loadSheet(@SuppressWarnings("rawtypes") List rows, Context context, String fileName) {
        try {
            //  读取原始表格
            InputStream in = context.getResources().getAssets().open(fileName);
            Workbook workbook = Workbook.getWorkbook(in);
            //  取得第一个sheet
            Sheet sheet = workbook.getSheet(0);
            //  行 数
            int rowCount = sheet.getRows();
            for (int i = 0; i < rowCount; i++) {
                // 列 数
                int columnCount = sheet.getRow(i).length;
                HashMap row = new HashMap();
                for (int j = 0; j < columnCount; j++) {
                    String content = sheet.getCell(j, i).getContents();
                    // getCell takes the column before the row; the third cell of a row is stored
                    // under "2".
                    row.put(j + "", content);
                }
                rows.add(row);
            }
            workbook.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
