package com.xm.xmcommon.business.socket.interfaces;

/**
 * Called on the socket's worker thread. Closing a socket through XMWebSocketManager reports nothing.
 */
public interface IXMWebSocketListener {
    void onOpen();

    void onMessage(String text);

    void onClosed();

    void onFailure();
}
