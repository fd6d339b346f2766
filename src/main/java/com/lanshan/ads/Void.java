package com.lanshan.ads;

/**
 * The value a load-only success carries when the ad itself has no result yet.
 */
public final class Void {

    public static final Boolean VOID = Boolean.FALSE;

    private Void() {
    }
}
