/*
 * Keeps at most one OkHttp WebSocket per caller-chosen key, each wrapped in a SocketHolder with
 * its state. connectSocket closes any socket for the key, maps a new holder, then opens the
 * connection. Each callback acts only while its own holder is still mapped to the key, which
 * silences replaced or closed sockets. onClosed and onFailure use remove(key, holder), so only one
 * of them reaches the listener, and an old socket can never remove a newer holder.
 */
package com.xm.xmcommon.business.socket.manager;

import com.xm.xmcommon.business.socket.interfaces.IXMWebSocketListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONObject;

/**
 * One OkHttp WebSocket per key. State per key: 0 closed, 1 connecting, 2 connected. A socket that
 * is closed here or replaced by a new connect for its key reports nothing more to its listener.
 */
public class XMWebSocketManager {
    private static XMWebSocketManager instance;

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Concurrent because OkHttp callbacks run on its threads while callers connect, send and close
     * from other threads.
     */
    private final Map<String, SocketHolder> socketMap = new ConcurrentHashMap<>();

    private static class SocketHolder {
        volatile WebSocket webSocket;
        /**
         * Set to 1 at creation and to 2 by onOpen, and never reset, since a finished holder is
         * dropped from the map instead.
         */
        volatile int state = 1;
    }

    private XMWebSocketManager() {
    }

    public static XMWebSocketManager getInstance() {
        if (instance == null) {
            synchronized (XMWebSocketManager.class) {
                if (instance == null) {
                    instance = new XMWebSocketManager();
                }
            }
        }
        return instance;
    }

    public void connectSocket(final String key, String url, final IXMWebSocketListener listener) {
        closeSocket(key);
        final Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            // Not a ws(s)/http(s) address: reported as a failed connection.
            listener.onFailure();
            return;
        }
        final SocketHolder holder = new SocketHolder();
        // Mapped before opening, so the identity checks in the callbacks already find this holder.
        socketMap.put(key, holder);
        holder.webSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                if (socketMap.get(key) == holder) {
                    holder.webSocket = webSocket;
                    holder.state = 2;
                    listener.onOpen();
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                if (socketMap.get(key) == holder) {
                    listener.onMessage(text);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Answers the peer's close so the handshake completes and onClosed follows.
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                if (socketMap.remove(key, holder)) {
                    listener.onClosed();
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                if (socketMap.remove(key, holder)) {
                    listener.onFailure();
                }
            }
        });
    }

    /**
     * Sends the object as JSON text; dropped unless the key's socket is connected.
     */
    public void socketFlush(String key, JSONObject object) {
        SocketHolder holder = socketMap.get(key);
        // State 2 implies webSocket is set, because onOpen assigns it before setting the state.
        if (holder != null && holder.state == 2) {
            holder.webSocket.send(object.toString());
        }
    }

    public void closeSocket(String key) {
        // Removed first, so that socket's later onClosed fails remove(key, holder) and stays
        // silent.
        SocketHolder holder = socketMap.remove(key);
        if (holder != null && holder.webSocket != null) {
            holder.webSocket.close(1000, null);
        }
    }

    public int getSocketState(String key) {
        SocketHolder holder = socketMap.get(key);
        // 0 when nothing is mapped: never connected, closed, or ended.
        return holder == null ? 0 : holder.state;
    }
}
