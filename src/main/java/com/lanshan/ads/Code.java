/*
 * Each constant pairs a distinct numeric string code, from -1001 to -1004, with a fixed
 * human-readable description, both read through public final fields.
 */
package com.lanshan.ads;

/**
 * 广告错误码
 */
public enum Code {
    ERROR_ADS_NOT_INIT_SUCCESS("-1001", "广告SDK未初始化成功"),
    ERROR_ADS_TIME_OUT("-1002", "广告加载超时"),
    ERROR_NOT_SUPPORT_OPERATOR("-1003", "不支持的操作"),
    ERROR_CONDITION_NOT_MET("-1004", "条件不满足");

    public final String code;
    public final String desc;

    Code(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }
}
