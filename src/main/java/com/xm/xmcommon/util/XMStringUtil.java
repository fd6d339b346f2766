package com.xm.xmcommon.util;

public class XMStringUtil {

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
