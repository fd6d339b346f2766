// Stands in for the AnyThink SDK class com.anythink.core.api.ATNetworkConfirmInfo.
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
