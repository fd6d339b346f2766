/*
 * A lazily created, single registry for emulator-check callbacks. Registration skips null and
 * de-duplicates by equals, and the stored list is handed out as it is.
 */
package com.xm.xmcommon.manager;

import com.xm.xmcommon.interfaces.IEmulatorCheckCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the callbacks the app registers with the SDK.
 */
public class XMServiceManager {
    private static XMServiceManager instance;

    private final List<IEmulatorCheckCallback> emulatorCheckCallbackList = new CopyOnWriteArrayList<>();

    private XMServiceManager() {
    }

    public static XMServiceManager getInstance() {
        if (instance == null) {
            synchronized (XMServiceManager.class) {
                if (instance == null) {
                    instance = new XMServiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * A callback already registered is not added twice.
     */
    public void registerEmulatorCheckCallback(IEmulatorCheckCallback callback) {
        if (callback != null && !emulatorCheckCallbackList.contains(callback)) {
            emulatorCheckCallbackList.add(callback);
        }
    }

    public List<IEmulatorCheckCallback> getEmulatorCheckCallbackList() {
        // Returns the live list rather than a copy, so a caller can add or remove entries directly
        // without the null and duplicate checks. Iterating it while others register works, since
        // the list is copy-on-write.
        return emulatorCheckCallbackList;
    }
}
