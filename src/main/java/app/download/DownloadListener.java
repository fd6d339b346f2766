package app.download;

import java.io.File;

public interface DownloadListener {
    void onStart();

    void onContentLength(long length);

    void onError(int errorCode, String message);

    void onProgress(int progress, long currentLength, long totalLength);

    void onComplete(File file);

    /** The download has ended: after onComplete, onError, or a cancel. */
    default void onFinish() {
    }
}
