// Stand-in for the store service's easyexcel write handler: in the named columns, runs of equal
// cells among the given number of data rows are merged as the rows are written.
package com.branovik.store.handler;

import com.alibaba.excel.write.handler.CellWriteHandler;
import com.alibaba.excel.write.handler.context.CellWriteHandlerContext;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import org.apache.poi.ss.util.CellRangeAddress;

public class DynamicMergeStrategy implements CellWriteHandler {
    private final int rowCount;
    private final int[] mergeColumns;
    /** per column: value and first row of the current run */
    private final Map<Integer, Object[]> runs = new HashMap<>();

    public DynamicMergeStrategy(int rowCount, int[] mergeColumns) {
        this.rowCount = rowCount;
        this.mergeColumns = mergeColumns;
    }

    @Override
    public void afterCellDispose(CellWriteHandlerContext context) {
        Integer col = context.getColumnIndex();
        if (Boolean.TRUE.equals(context.getHead()) || context.getRelativeRowIndex() == null
                || Arrays.stream(mergeColumns).noneMatch(c -> c == col)) {
            return;
        }
        int row = context.getRowIndex();
        String value = Objects.toString(context.getOriginalValue(), null);
        Object[] run = runs.get(col);
        if (run == null || context.getRelativeRowIndex() == 0 || !Objects.equals(run[0], value)) {
            if (run != null) {
                merge(context, (Integer) run[1], row - 1, col);
            }
            run = new Object[]{value, row};
            runs.put(col, run);
        }
        if (context.getRelativeRowIndex() == rowCount - 1) {
            merge(context, (Integer) run[1], row, col);
            runs.remove(col);
        }
    }

    private static void merge(CellWriteHandlerContext context, int firstRow, int lastRow, int col) {
        if (lastRow > firstRow) {
            context.getWriteSheetHolder().getSheet().addMergedRegionUnsafe(new CellRangeAddress(firstRow, lastRow, col, col));
        }
    }
}
