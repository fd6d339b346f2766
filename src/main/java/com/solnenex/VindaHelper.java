/*
 * Reads or builds a JSON envelope around Vinda's dr and ep calls. dr takes the value under the
 * top-level RQXGIr key of a JSON string and passes it to Vinda.dr. The ep overloads turn a string
 * map into a JSON object, pass that text to Vinda.ep and return the output as a one-entry map
 * under rOSwHu. Failures are printed and swallowed, so the caller still gets a value back: the raw
 * input for dr, and a possibly empty map for the string form of ep.
 */
package com.solnenex;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VindaHelper {
    private static final String R_QXG_IR = "RQXGIr";
    private static final String R_OSW_HU = "rOSwHu";

    /**
     * Returns raw unchanged when it is empty, lacks the key text, is not valid JSON, or has no
     * top-level RQXGIr field. The contains check is a cheap filter before parsing, since the key
     * text may also appear only inside a value. If Vinda.dr throws, result already holds the
     * field's text, so that text is returned.
     */
    public static String dr(String raw) {
        String result = raw;
        try {
            if (!TextUtils.isEmpty(raw) && raw.contains(R_QXG_IR)) {
                JSONObject object = new JSONObject(raw);
                if (object.has(R_QXG_IR)) {
                    result = object.optString(R_QXG_IR);
                    result = Vinda.dr(result == null ? "" : result);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null or empty input skips Vinda.ep and is stored as "", and a null from Vinda.ep also
     * becomes "". The map therefore holds exactly one rOSwHu entry unless Vinda.ep throws, in
     * which case it comes back empty.
     */
    public static Map<String, String> ep(String rawJsonString) {
        String value = rawJsonString;
        Map<String, String> map = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(value)) {
                value = Vinda.ep(value);
            }
            map.put(R_OSW_HU, value == null ? "" : value);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * A null or empty map is returned as is rather than wrapped, so the caller may get its own map
     * or null back. Example: {a=1} becomes the text {"a":"1"}, and the result is {rOSwHu=Vinda.ep
     * of that text}.
     */
    public static Map<String, String> ep(Map<String, String> map) {
        if (map != null && !map.isEmpty()) {
            String json = toJsonString(map);
            map = ep(json);
        }
        return map;
    }

    public static String eps(String value) {
        return Vinda.ep(value);
    }

    /**
     * Null values are written as "" and null keys are dropped. A failing put skips only that
     * entry, and a null or empty map yields "{}".
     */
    private static String toJsonString(Map<String, String> map) {
        JSONObject json = new JSONObject();
        if (map == null || map.isEmpty()) {
            return json.toString();
        }

        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue() == null ? "" : entry.getValue();

                if (key != null) { // 仅检查 key
                    try {
                        json.put(key, value);
                    } catch (Exception e) {
                        e.printStackTrace(); // 异常时跳过当前键值对
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace(); // 捕获迭代等异常
        }

        return json.toString();
    }
}
