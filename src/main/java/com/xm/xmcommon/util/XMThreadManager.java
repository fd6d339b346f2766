package com.xm.xmcommon.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's one worker pool; XMHttpRequestManager's OkHttp clients run on it too.
 */
public class XMThreadManager {
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    public static ExecutorService getExecutorService() {
        return executorService;
    }

    public static void execute(Runnable runnable) {
        executorService.execute(runnable);
    }
}
