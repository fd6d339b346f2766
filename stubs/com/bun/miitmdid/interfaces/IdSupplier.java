// Stand-in for the MSA OAID SDK's com.bun.miitmdid.interfaces.IdSupplier: the ids the SDK found.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();
    String getOAID();
    String getAAID();
}
