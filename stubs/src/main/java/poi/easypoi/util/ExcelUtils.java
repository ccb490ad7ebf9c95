// Stand-in for the base framework's easypoi helper (outside this module): .xlsx export and import
// of VOs annotated with easypoi's @Excel.
package poi.easypoi.util;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.ExcelImportUtil;
import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.ImportParams;
import cn.afterturn.easypoi.excel.entity.enmus.ExcelType;
import cn.hutool.core.util.ReflectUtil;
import cn.hutool.core.util.StrUtil;
import org.apache.poi.ss.usermodel.*;
import org.apache.poi.ss.util.WorkbookUtil;
import org.springframework.web.multipart.MultipartFile;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public final class ExcelUtils {

    private ExcelUtils() {
    }

    /** One sheet named after the title, the title row, the header row and a row per element. */
    public static Workbook exportExcel(String title, Class<?> clazz, Collection<?> data) {
        return ExcelExportUtil.exportExcel(new ExportParams(title, WorkbookUtil.createSafeSheetName(title), ExcelType.XSSF), clazz, data);
    }

    /** As above, without the columns of the fields named in ignoreFields (comma-separated field names). */
    public static Workbook exportExcel(String title, Class<?> clazz, Collection<?> data, String ignoreFields) {
        ExportParams params = new ExportParams(title, WorkbookUtil.createSafeSheetName(title), ExcelType.XSSF);
        List<String> ignored = StrUtil.splitTrim(StrUtil.nullToEmpty(ignoreFields), ',');
        params.setExclusions(Arrays.stream(ReflectUtil.getFields(clazz)).filter(f -> ignored.contains(f.getName()) && f.getAnnotation(Excel.class) != null)
                .map(f -> f.getAnnotation(Excel.class).name()).toArray(String[]::new));
        return ExcelExportUtil.exportExcel(params, clazz, data);
    }

    /** The rows of the first sheet; the header row is the first one holding one of the @Excel names. */
    public static <T> List<T> importExcel(MultipartFile file, Class<T> clazz) throws Exception {
        byte[] bytes = file.getBytes();
        ImportParams params = new ImportParams();
        params.setTitleRows(headerRow(bytes, clazz));
        params.setHeadRows(1);
        return ExcelImportUtil.importExcel(new ByteArrayInputStream(bytes), clazz, params);
    }

    private static int headerRow(byte[] bytes, Class<?> clazz) throws Exception {
        Set<String> names = Arrays.stream(ReflectUtil.getFields(clazz)).map(f -> f.getAnnotation(Excel.class))
                .filter(a -> a != null).map(Excel::name).collect(Collectors.toSet());
        DataFormatter formatter = new DataFormatter();
        try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(bytes))) {
            Sheet sheet = workbook.getSheetAt(0);
            for (int r = sheet.getFirstRowNum(); r <= Math.min(sheet.getLastRowNum(), 10); r++) {
                Row row = sheet.getRow(r);
                if (row != null) {
                    for (Cell cell : row) {
                        if (names.contains(formatter.formatCellValue(cell).trim())) {
                            return r;
                        }
                    }
                }
            }
        }
        return 0;
    }
}
