/*
 * Carries the OAID a fallback provider returned; it is null until setOaid is called.
 */
package com.xm.xmcommon.function.oaid.bean;

public class IdentifierInfoBean {
    private String oaid;

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
}
