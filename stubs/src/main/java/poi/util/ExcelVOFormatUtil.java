// Stand-in for the base framework's ExcelVOFormatUtil (outside this module): makes Excel rows sent
// as JSON look like rows read by the import: text trimmed (blank becomes null) and, for an @Excel
// field with replace pairs ("text_code"), a text turned into its code.
package poi.util;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.hutool.core.util.ReflectUtil;
import cn.hutool.core.util.StrUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public final class ExcelVOFormatUtil {

    private ExcelVOFormatUtil() {
    }

    public static <T> List<T> formatExcelVOList(Class<T> clazz, List<T> rows) {
        for (Field field : ReflectUtil.getFields(clazz)) {
            if (field.getType() != String.class || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Excel excel = field.getAnnotation(Excel.class);
            for (T row : rows) {
                if (row == null) {
                    continue;
                }
                String value = StrUtil.trimToNull((String) ReflectUtil.getFieldValue(row, field));
                if (value != null && excel != null) {
                    for (String pair : excel.replace()) {
                        int split = pair.lastIndexOf('_');
                        if (split > 0 && pair.substring(0, split).equals(value)) {
                            value = pair.substring(split + 1);
                            break;
                        }
                    }
                }
                ReflectUtil.setFieldValue(row, field, value);
            }
        }
        return rows.stream().filter(Objects::nonNull).collect(Collectors.toList());
    }
}
