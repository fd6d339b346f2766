/*
 * Carries one anti-addiction reply as plain mutable fields, filled by setters and read through
 * getters, and passed to IAntiAddictionCallback.onMessage. Nothing is checked: a field the reply
 * lacks stays null for the strings and 0 for totalTime and onlineTime, so a 0 cannot be told apart
 * from an absent value.
 */
package com.xm.xmantiaddiction.bean;

/**
 * One anti-addiction reply from the socket. msg is set only on real-name replies with status "5".
 */
public class AntiAddictionMsg {
    private String status;
    private String overTime;
    private long totalTime;
    private long onlineTime;
    private String msg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public long getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
