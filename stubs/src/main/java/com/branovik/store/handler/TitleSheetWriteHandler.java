// Stand-in for the store service's easyexcel write handler: a title row above the sheet,
// merged over the given number of columns.
package com.branovik.store.handler;

import com.alibaba.excel.write.handler.SheetWriteHandler;
import com.alibaba.excel.write.handler.context.SheetWriteHandlerContext;
import lombok.AllArgsConstructor;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;

@AllArgsConstructor
public class TitleSheetWriteHandler implements SheetWriteHandler {
    private final String title;
    private final int columnCount;

    @Override
    public void afterSheetCreate(SheetWriteHandlerContext context) {
        Workbook workbook = context.getWriteWorkbookHolder().getWorkbook();
        Sheet sheet = context.getWriteSheetHolder().getSheet();
        CellStyle style = workbook.createCellStyle();
        style.setAlignment(HorizontalAlignment.CENTER);
        Font font = workbook.createFont();
        font.setBold(true);
        font.setFontHeightInPoints((short) 14);
        style.setFont(font);
        Cell cell = sheet.createRow(0).createCell(0);
        cell.setCellValue(title);
        cell.setCellStyle(style);
        if (columnCount > 1) {
            sheet.addMergedRegionUnsafe(new CellRangeAddress(0, 0, 0, columnCount - 1));
        }
    }
}
