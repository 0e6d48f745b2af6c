package com.alsatix.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SheetLoaderTest {

    @Test
    public void addsOneMapPerRowAndLeavesTheListForAMissingFile() {
        List<Map<String, String>> rows = new ArrayList<>();
        SheetLoader.loadSheet(rows, RuntimeEnvironment.getApplication(), "sheet.xls");
        assertEquals(3, rows.size());
        assertEquals("编号", rows.get(0).get("0"));
        assertEquals("上海", rows.get(2).get("1"));
        SheetLoader.loadSheet(rows, RuntimeEnvironment.getApplication(), "missing.xls");
        assertEquals(3, rows.size());
    }
}
