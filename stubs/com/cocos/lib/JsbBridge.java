// Stand-in for the Cocos engine's com.cocos.lib.JsbBridge: the message channel between the game script and native code.
package com.cocos.lib;

import org.json.JSONException;

public class JsbBridge {
    /** Native side: receives the messages the script sends. */
    public interface ICallback {
        void onScript(String act, String data) throws JSONException;
    }

    /** Script side: whatever plays the script in a run or test receives native messages here. */
    public interface ScriptListener {
        void onNative(String act, String data);
    }

    private static ICallback callback;
    private static ScriptListener scriptListener;

    public static void setCallback(ICallback cb) {
        callback = cb;
    }

    public static void setScriptListener(ScriptListener listener) {
        scriptListener = listener;
    }

    /** Native to script; dropped while no script listens. */
    public static void sendToScript(String act, String data) {
        if (scriptListener != null) {
            scriptListener.onNative(act, data);
        }
    }

    /** The engine's entry for a script message; dropped while no callback is set. */
    public static void sendToNative(String act, String data) throws JSONException {
        if (callback != null) {
            callback.onScript(act, data);
        }
    }
}
