/*
 * Static wrappers that forward to VindaHelper and Vinda and return their results unchanged.
 * XMHttpRequestManager passes request parameters through ep and response bodies through dr.
 */
package com.xm.xmcommon.business.helper;

import com.solnenex.Vinda;
import com.solnenex.VindaHelper;

import java.util.Map;

/**
 * Static pass-throughs. dr delegates to VindaHelper, drs to Vinda.
 */
public class XMBeinsHelper {

    public static String dr(String content) {
        return VindaHelper.dr(content);
    }

    public static String drs(String content) {
        return Vinda.dr(content);
    }

    public static Map<String, String> ep(String content) {
        return VindaHelper.ep(content);
    }

    public static Map<String, String> ep(Map<String, String> params) {
        return VindaHelper.ep(params);
    }

    public static String eps(String content) {
        return VindaHelper.eps(content);
    }
}
