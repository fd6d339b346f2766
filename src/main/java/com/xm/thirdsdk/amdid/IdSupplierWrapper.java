package com.xm.thirdsdk.amdid;

/**
 * What the OAID SDK reported besides the ids. Not supported unless the SDK said so.
 */
public class IdSupplierWrapper {
    private boolean supported;

    public boolean isSupported() {
        return supported;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }
}
