/*
 * Treats null and "" as empty; a string of spaces such as " " counts as not empty.
 */
package com.zalvidex.www.hotupdate.util.file;

public class StringEmptyUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
