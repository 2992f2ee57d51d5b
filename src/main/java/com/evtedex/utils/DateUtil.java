/*
 * Formats the current time, a millisecond timestamp in local time, or a millisecond duration read
 * as a GMT clock value.
 */
package com.evtedex.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {
    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getStringDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * 毫秒时间戳按本地时区格式化
     */
    public static String getStringDate(long ms, SimpleDateFormat format) {
        return format.format(new Date(ms));
    }

    /**
     * 毫秒时长格式化（按 GMT，不受本地时区影响），如剩余 5400000 毫秒按 "HH" 得 "01"
     */
    public static String getStringDateExTime(long ms, SimpleDateFormat format) {
        // This sets the zone on the caller's own format object, so it stays GMT afterwards; day
        // fields count from 1, so 90061000 ms with "dd HH" gives "02 01".
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(ms));
    }
}
