// Stand-in for the base framework's BaseExcelVO (outside this module): an easypoi import row that
// knows its row in the sheet.
package poi.easypoi.model;

import cn.afterturn.easypoi.handler.inter.IExcelDataModel;
import com.fasterxml.jackson.annotation.JsonIgnore;
import lombok.Data;

@Data
public class BaseExcelVO implements IExcelDataModel {

    /** Row of the sheet, counted from 1 as Excel shows it. */
    private Integer excelRowNum;

    /** easypoi's row index, counted from 0. */
    @JsonIgnore
    @Override
    public Integer getRowNum() {
        return excelRowNum == null ? null : excelRowNum - 1;
    }

    @Override
    public void setRowNum(Integer rowNum) {
        excelRowNum = rowNum == null ? null : rowNum + 1;
    }
}
