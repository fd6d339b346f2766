package com.xm.xmcommon.business.helper;

import com.beinasong.Beinasong;
import com.beinasong.BeinasongHelper;

import java.util.Map;

/**
 * Static pass-throughs. dr delegates to BeinasongHelper, drs to Beinasong.
 */
public class XMBeinsHelper {

    public static String dr(String content) {
        return BeinasongHelper.dr(content);
    }

    public static String drs(String content) {
        return Beinasong.dr(content);
    }

    public static Map<String, String> ep(String content) {
        return BeinasongHelper.ep(content);
    }

    public static Map<String, String> ep(Map<String, String> params) {
        return BeinasongHelper.ep(params);
    }

    public static String eps(String content) {
        return BeinasongHelper.eps(content);
    }
}
