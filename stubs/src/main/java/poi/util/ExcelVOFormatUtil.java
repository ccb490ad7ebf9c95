// Stand-in for the base framework's ExcelVOFormatUtil (outside this module): makes Excel rows sent
// as JSON look like rows read by the import: text trimmed (blank becomes null).
package poi.util;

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
            for (T row : rows) {
                if (row == null) {
                    continue;
                }
                ReflectUtil.setFieldValue(row, field, StrUtil.trimToNull((String) ReflectUtil.getFieldValue(row, field)));
            }
        }
        return rows.stream().filter(Objects::nonNull).collect(Collectors.toList());
    }
}
