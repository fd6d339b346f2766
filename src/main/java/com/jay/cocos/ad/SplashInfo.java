/*
 * Serializable set of public fields describing a splash ad request, with no logic of its own.
 */
package com.jay.cocos.ad;

import java.io.Serializable;

public class SplashInfo implements Serializable {
    public String gametype;
    public String suffix;
    public String slot;
    public String cacheType;
    public String isRetreatAd;
    public long waitTime;

    public String pageType;

    public int splashType;

    public int localAdPosition;

}
