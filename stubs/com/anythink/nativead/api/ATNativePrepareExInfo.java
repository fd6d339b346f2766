// Stands in for the AnyThink SDK class com.anythink.nativead.api.ATNativePrepareExInfo.
package com.anythink.nativead.api;

public class ATNativePrepareExInfo {
}
