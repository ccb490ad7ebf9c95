// Stand-in for the base framework's Excel helper (outside this module): sends a workbook as an
// .xlsx download, and exports / imports rows of any class through easyexcel, one column per field,
// headed by its @ExcelProperty or @ApiModelProperty text, else the field name, and read back by
// those headers.
package poi.util;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.util.ReflectUtil;
import cn.hutool.core.util.StrUtil;
import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.annotation.ExcelProperty;
import io.swagger.annotations.ApiModelProperty;
import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.web.multipart.MultipartFile;

import javax.servlet.http.HttpServletResponse;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.*;
import java.util.stream.Collectors;

public final class ExcelUtil {

    private ExcelUtil() {
    }

    public static void downloadExcel(Workbook workbook, String filename, HttpServletResponse response) throws Exception {
        String name = URLEncoder.encode(filename + ".xlsx", StandardCharsets.UTF_8.name()).replace("+", "%20");
        response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        response.setHeader("Content-Disposition", "attachment; filename=\"" + name + "\"; filename*=UTF-8''" + name);
        workbook.write(response.getOutputStream());
        response.flushBuffer();
    }

    /** ignoreFields: comma-separated field names left out of the sheet. */
    public static <T> void exportData(HttpServletResponse response, String ignoreFields, List<T> data, Class<T> clazz) throws Exception {
        Set<String> ignored = new HashSet<>(StrUtil.splitTrim(StrUtil.nullToEmpty(ignoreFields), ','));
        String title = clazz.getSimpleName();
        List<Field> fields = columns(clazz).stream().filter(f -> !ignored.contains(f.getName())).collect(Collectors.toList());
        List<List<String>> head = fields.stream().map(f -> Collections.singletonList(header(f))).collect(Collectors.toList());
        List<List<Object>> rows = data.stream().map(row -> fields.stream().map(f -> cell(ReflectUtil.getFieldValue(row, f)))
                .collect(Collectors.toList())).collect(Collectors.toList());
        String name = URLEncoder.encode(title + ".xlsx", StandardCharsets.UTF_8.name());
        response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        response.setHeader("Content-Disposition", "attachment; filename=\"" + name + "\"; filename*=UTF-8''" + name);
        EasyExcel.write(response.getOutputStream()).head(head).sheet(title).doWrite(rows);
    }

    /** The rows of the first sheet of the upload. */
    public static <T> List<T> resolveData(MultipartFile file, Class<T> clazz) throws Exception {
        Map<String, Field> byHeader = new HashMap<>();
        columns(clazz).forEach(f -> {
            byHeader.put(f.getName(), f);
            byHeader.put(header(f), f);
        });
        List<Map<Integer, String>> sheet = EasyExcel.read(file.getInputStream()).headRowNumber(0).sheet().doReadSync();
        List<T> result = new ArrayList<>();
        if (sheet.isEmpty()) {
            return result;
        }
        Map<Integer, String> headers = sheet.get(0);
        for (Map<Integer, String> line : sheet.subList(1, sheet.size())) {
            T row = ReflectUtil.newInstance(clazz);
            line.forEach((index, value) -> {
                Field field = byHeader.get(StrUtil.trim(headers.get(index)));
                if (field != null && StrUtil.isNotBlank(value)) {
                    ReflectUtil.setFieldValue(row, field, Convert.convert(field.getGenericType(), value.trim()));
                }
            });
            result.add(row);
        }
        return result;
    }

    private static List<Field> columns(Class<?> clazz) {
        return Arrays.stream(ReflectUtil.getFields(clazz)).filter(f -> !Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())).collect(Collectors.toList());
    }

    private static String header(Field field) {
        ExcelProperty excelProperty = field.getAnnotation(ExcelProperty.class);
        if (excelProperty != null && excelProperty.value().length > 0 && StrUtil.isNotBlank(excelProperty.value()[excelProperty.value().length - 1])) {
            return excelProperty.value()[excelProperty.value().length - 1];
        }
        ApiModelProperty apiModelProperty = field.getAnnotation(ApiModelProperty.class);
        return apiModelProperty != null && StrUtil.isNotBlank(apiModelProperty.value()) ? apiModelProperty.value() : field.getName();
    }

    private static Object cell(Object value) {
        return value instanceof LocalDateTime ? LocalDateTimeUtil.formatNormal((LocalDateTime) value) : value == null ? null : value.toString();
    }
}
