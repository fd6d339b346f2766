package com.xm.thirdsdk.amdid;

public interface IXMOaIdSupplier {
    void onSupport(String oaid, String aaid, IdSupplierWrapper wrapper);

    void onError(String msg);

    /**
     * Called just before onSupport when the OAID came from the fallback provider, not the SDK.
     */
    void byExtraGet();
}
