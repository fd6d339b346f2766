package com.xm.xmcommon.interfaces;

public interface IEmulatorCheckCallback {
    /**
     * Runs on a worker thread once a match is stored; AppEnvCheckManager's getters then return it.
     */
    void onCheckSuccess();
}
