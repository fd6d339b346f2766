/*
 * Serializable update description with plain getters and setters and no validation: an upgrade
 * type code, a download URL, a changelog and a target app version.
 */
package com.jay.cocos.update.bean;

import java.io.Serializable;

/**
 * 更新信息
 */
public class UpdateInfo implements Serializable {
    /**
     * An int that stays 0 unless it is set, so 0 also means the type was never given.
     */
    private int upgradeType;
    private String downloadUrl;
    private String changelog;
    private String targetAppVer;

    public String getChangelog() {
        return changelog;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getTargetAppVer() {
        return targetAppVer;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public void setChangelog(String changelog) {
        this.changelog = changelog;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setTargetAppVer(String targetAppVer) {
        this.targetAppVer = targetAppVer;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }
}
