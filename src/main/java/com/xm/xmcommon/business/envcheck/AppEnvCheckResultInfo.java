/*
 * Holds the outcome of one emulator check: the configured emulator that matched and the value that
 * matched it. Both start null, so a fresh instance fails checkSuccess until both setters get
 * non-empty text.
 */
package com.xm.xmcommon.business.envcheck;

import com.xm.xmcommon.util.XMStringUtil;

public class AppEnvCheckResultInfo {
    private String emulatorName;
    private String emulatorMatchValue;

    public String getEmulatorName() {
        return emulatorName;
    }

    public void setEmulatorName(String emulatorName) {
        this.emulatorName = emulatorName;
    }

    public String getEmulatorMatchValue() {
        return emulatorMatchValue;
    }

    public void setEmulatorMatchValue(String emulatorMatchValue) {
        this.emulatorMatchValue = emulatorMatchValue;
    }

    /**
     * A result counts only when it has both the emulator name and what matched.
     */
    public boolean checkSuccess() {
        return !XMStringUtil.isEmpty(emulatorName) && !XMStringUtil.isEmpty(emulatorMatchValue);
    }
}
