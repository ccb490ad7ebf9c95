// Stand-in for the base framework's I18nUtil (outside this module): texts from Spring's
// MessageSource for the locale, the code itself when there is none (no texts are given for the
// WMS_ codes).
package com.branovik.base.i18n;

import com.branovik.base.util.AppUtil;
import org.springframework.context.MessageSource;

import java.util.List;
import java.util.Locale;

public final class I18nUtil {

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
     * Puts the text of a dictionary in place of its code where a VO's @Excel names that dictionary;
     * the published easypoi @Excel names none (see README), so the rows are left as they are.
     */
    public static <T> void replaceExportVale(Class<T> clazz, List<T> rows) {
    }
}
