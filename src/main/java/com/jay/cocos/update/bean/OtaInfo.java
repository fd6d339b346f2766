/*
 * Serializable version-update details exposed through renamed accessors: des as description, url
 * as download URL and update2v as version name.
 */
package com.jay.cocos.update.bean;

import java.io.Serializable;

public class OtaInfo implements Serializable {
    private static final long serialVersionUID = -215204111208292232L;
    private String des;
    private String update_type;
    private String update2v;
    private String url;
    public String getDescription() {
        return des;
    }

    public String getDownloadUrl() {
        return url;
    }

    public String getImgUrl() {
        // Returns a fixed empty string, like getTitle, rather than any stored field.
        return "";
    }

    public String getTitle() {
        return "";
    }

    /**
     * update_type has a getter but no setter in this class.
     */
    public String getUpdate_type() {
        return update_type;
    }

    public String getVersionName() {
        return update2v;
    }

    public void setDescription(String des) {
        this.des = des;
    }

    public void setDownloadUrl(String url) {
        this.url = url;
    }

    public void setVersionName(String update2v) {
        this.update2v = update2v;
    }

}
