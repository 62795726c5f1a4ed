package com.mobile.components.utils;

public class StrUtils {

    /**
     * True for null and for "" (the default SharedPreferencesUtil.getLoginMember reads when no
     * member is stored).
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
