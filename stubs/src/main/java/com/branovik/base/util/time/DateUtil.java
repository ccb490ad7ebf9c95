// Stand-in for the base framework's DateUtil (outside this module); dates as yyyy-MM-dd.
package com.branovik.base.util.time;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;

public final class DateUtil {

    private DateUtil() {
    }

    public static String getDateStr(LocalDate date) {
        return date == null ? null : date.toString();
    }

    public static String getFirstDayOfMonth(int year, int month) {
        return YearMonth.of(year, month).atDay(1).toString();
    }

    public static String getLastDayOfMonth(int year, int month) {
        return YearMonth.of(year, month).atEndOfMonth().toString();
    }

    /** The start of the day, or null for no date. */
    public static LocalDateTime localDateToLocalTime(LocalDate date) {
        return date == null ? null : date.atStartOfDay();
    }
}
