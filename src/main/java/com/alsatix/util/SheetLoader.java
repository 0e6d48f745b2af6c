package com.alsatix.util;

import android.content.Context;

import jxl.Sheet;
import jxl.Workbook;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class SheetLoader {

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void loadSheet(@SuppressWarnings("rawtypes") List clu, Context c, String fn) {
        try {
            //  读取原始表格
            InputStream in = c.getResources().getAssets().open(fn);
            Workbook rw = Workbook.getWorkbook(in);
            //  取得第一个sheet
            Sheet st = rw.getSheet(0);
            //  行 数
            int columnNum0 = st.getRows();
            for (int i = 0; i < columnNum0; i++) {
                // 列 数
                int columnNum1 = st.getRow(i).length;
                HashMap temp = new HashMap();
                for (int j = 0; j < columnNum1; j++) {
                    String content = st.getCell(j, i).getContents();
                    temp.put(j + "", content);
                }
                clu.add(temp);
            }
            rw.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
