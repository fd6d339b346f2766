/*
 * Lazily creates one process-wide holder of a private SharedPreferences file and passes string
 * reads and writes straight to it. The first getInstance needs AppContext to hold a context
 * already.
 */
package com.xm.xmcommon.business.storage;

import android.content.Context;
import android.content.SharedPreferences;

import json.AppContext;

/**
 * The SDK's own SharedPreferences file, opened on first use.
 */
public class XMCommonSpManager {
    private static XMCommonSpManager instance;

    private final SharedPreferences sp;

    private XMCommonSpManager() {
        sp = AppContext.getContext().getSharedPreferences("xm_common_sp", Context.MODE_PRIVATE);
    }

    public static XMCommonSpManager getInstance() {
        if (instance == null) {
            synchronized (XMCommonSpManager.class) {
                if (instance == null) {
                    instance = new XMCommonSpManager();
                }
            }
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, and a getString right after it already sees the
        // new value.
        sp.edit().putString(key, value).apply();
    }
}
