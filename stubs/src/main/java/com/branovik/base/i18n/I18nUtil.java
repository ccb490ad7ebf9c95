// Stand-in for the base framework's I18nUtil (outside this module): texts from Spring's
// MessageSource for the locale, the code itself when there is none (no texts are given for the
// WMS_ codes).
package com.branovik.base.i18n;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.hutool.core.annotation.AnnotationUtil;
import cn.hutool.core.util.ReflectUtil;
import com.branovik.base.util.AppUtil;
import org.springframework.context.MessageSource;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;

public final class I18nUtil {

    /** Enum properties read, in this order, as the text shown for a code. */
    private static final String[] LABELS = {"name", "description", "desc", "label", "text"};

    private I18nUtil() {
    }

    public static String getMessage(String code, Locale locale) {
        try {
            return AppUtil.getBean(MessageSource.class).getMessage(code, null, code, locale);
        } catch (RuntimeException e) {
            return code;
        }
    }

    /**
     * Replaces, in each row, the code held by a field whose @Excel names an enumDictClass by the
     * text of the enum constant that has that code.
     */
    public static <T> void replaceExportVale(Class<T> clazz, List<T> rows) {
        for (Field field : ReflectUtil.getFields(clazz)) {
            Object dict = field.isAnnotationPresent(Excel.class) ? enumDictClass(field) : null;
            if (!(dict instanceof Class) || !((Class<?>) dict).isEnum()) {
                continue;
            }
            for (T row : rows) {
                Object value = ReflectUtil.getFieldValue(row, field);
                String label = value == null ? null : label((Class<?>) dict, value.toString());
                if (label != null && field.getType() == String.class) {
                    ReflectUtil.setFieldValue(row, field, label);
                }
            }
        }
    }

    private static Object enumDictClass(Field field) {
        try {
            return AnnotationUtil.getAnnotationValue(field, Excel.class, "enumDictClass");
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String label(Class<?> dict, String code) {
        List<Field> fields = Arrays.stream(dict.getDeclaredFields())
                .filter(f -> !Modifier.isStatic(f.getModifiers())).collect(Collectors.toList());
        for (Object constant : dict.getEnumConstants()) {
            if (fields.stream().anyMatch(f -> Objects.equals(String.valueOf(ReflectUtil.getFieldValue(constant, f)), code))) {
                for (String name : LABELS) {
                    for (Field f : fields) {
                        if (f.getName().equals(name)) {
                            return String.valueOf(ReflectUtil.getFieldValue(constant, f));
                        }
                    }
                }
                return ((Enum<?>) constant).name();
            }
        }
        return null;
    }
}
