/*
 * Null-tolerant emptiness checks; "  " counts as blank but not as empty.
 */
package com.evtedex.utils;

public class StringUtil {
    /**
     * null、空串或只含空白字符
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
