/*
 * Final class that declares no members and so holds no values.
 */
package com.jay.cocos.protocol;

public final class ProtocolConstants {
}
