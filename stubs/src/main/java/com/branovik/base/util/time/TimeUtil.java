// Stand-in for the base framework's TimeUtil (outside this module).
package com.branovik.base.util.time;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public final class TimeUtil {

    private TimeUtil() {
    }

    /** The time in the given pattern, or null for no time. */
    public static String getDateString(LocalDateTime time, String pattern) {
        return time == null ? null : time.format(DateTimeFormatter.ofPattern(pattern));
    }
}
