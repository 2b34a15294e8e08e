package com.app.utils;

public class StringUtil {

    /** true for null, "" and text of blanks only. */
    public static boolean isEmptyString(String str) {
        // trim drops every character up to the space, control characters included, so "\t\n"
        // counts as empty.
        return str == null || str.trim().length() == 0;
    }
}
