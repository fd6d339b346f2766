/*
 * Serializable update-check response pairing an int code with an OtaInfo payload.
 */
package com.jay.cocos.update.bean;

import java.io.Serializable;

/**
 * App版本升级检测
 */
public class CheckInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps already serialized instances readable after compatible
     * changes to the class.
     */
    private static final long serialVersionUID = 5200634576303340401L;
    private int code;
    private OtaInfo data;

    public int getCode() {
        return code;
    }

    public OtaInfo getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(OtaInfo data) {
        this.data = data;
    }

}
