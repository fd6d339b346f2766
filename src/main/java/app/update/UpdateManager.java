/*
 * Singleton that downloads an update APK, shows its progress, and installs an APK already on disk
 * when one matches. startUpdate records the URL, target version and upgrade type, then
 * checkExistingApk either installs or deletes a cached file or lets the download go ahead.
 * FileDownloader callbacks run on another thread and post codes to a main-looper Handler: 2 start,
 * 0 progress, 1 complete, 3 failure. The handler updates the downloading flag, downloadState, the
 * ProgressDialog and UpdateNotifier, and republishes progress through NotifyCenter. The instance
 * also observes NotifyCenter and, on code 1 during a running type-3 download, relaunches the app.
 */
package app.update;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.jay.cocos.R;
import com.jay.cocos.notify.bean.NotifyMsgEntity;
import com.jay.cocos.update.bean.UpdateInfo;
import com.jay.cocos.update.dialog.ProgressDialog;
import com.xm.xmcommon.XMParam;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import app.CocosBridge;
import app.download.DownloadListener;
import app.download.FileDownloader;
import app.download.UpdateNotifier;
import event.NotifyCenter;
import json.AppContext;
import util.AppUtils;
import util.HashUtils;
import util.StringUtils;

/**
 * 应用更新管理器
 *
 * 功能：下载更新APK、显示下载进度
 */
public class UpdateManager implements Observer {

    /**
     * Replaced by startUpdate from UpdateInfo: 1 shows notification progress and a failure toast,
     * 2 makes the dialog non-cancelable, 1 and 2 report progress, 3 gets its own "downloading"
     * toast and the relaunch on notification.
     */
    private int upgradeType = 2;
    public ProgressDialog progressDialog;
    /**
     * Only ever 1 here; toasts in startUpdate and checkExistingApk show only for 1, while
     * isDownloadBlocked shows them for any non-zero mode.
     */
    private int mode = 1;
    /**
     * -1 before any download, 1 after the start message, 2 after completion; a failure leaves it
     * at 1.
     */
    private int downloadState = -1;
    private String downloadUrl = "";
    /**
     * Set in startUpdate before the request and again on the start message; cleared by the
     * completion or failure message.
     */
    public boolean downloading = false;
    /**
     * Compared with the cached APK's version to decide whether that file can be reused.
     */
    private String targetVersion;

    private UpdateManager() {
        // 私有构造函数，单例模式
        NotifyCenter.getInstance().addObserver(this);
    }

    private static UpdateManager instance;

    /**
     * Bound to the main looper so dialogs, toasts and notifications are touched only on the UI
     * thread whatever thread the downloader calls back on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // 下载进度更新
                    // 更新进度显示
                    UpdateNotifier.getInstance().updateProgress(msg.arg1);

                    // 通知其他观察者进度变化
                    NotifyMsgEntity notify = new NotifyMsgEntity();
                    // Progress is also published through NotifyCenter, so this instance and any
                    // other observer receive it.
                    notify.setCode(NotifyMsgEntity.TYPE_CHECK_UPDATE_PROGRESS);
                    notify.setData(msg.arg1);
                    NotifyCenter.getInstance().post(notify);

                    // Expects the dialog created by the start message to exist when progress
                    // arrives.
                    progressDialog.setProgress(msg.arg1);
                    break;

                case 1: // 下载完成
                    // 设置下载状态为完成
                    downloadState = 2;
                    downloading = false;

                    // 设置进度对话框的完成状态
                    if (progressDialog != null) {
                        // msg.obj holds the absolute path that onComplete placed in the message.
                        String filePath = msg.obj.toString();
                        if (!StringUtils.isEmpty(filePath)) {
                            progressDialog.setDownloadComplete(filePath);
                        }
                    }
                    break;

                case 3: // 下载失败
                    // Clearing the flag lets the next startUpdate through; only upgrade type 1 is
                    // told about the failure.
                    downloading = false;
                    if (upgradeType == 1) {
                        Toast.makeText(AppContext.getContext(), "下载失败", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 2: // 开始下载
                    // 设置下载状态为进行中
                    downloadState = 1;
                    downloading = true;

                    // 显示通知栏进度
                    if (upgradeType == 1) {
                        // Notification-bar progress is used only for upgrade type 1.
                        UpdateNotifier.getInstance().startDownload(downloadUrl);
                    }

                    // 显示进度对话框
                    if (progressDialog != null) {
                        // Any earlier dialog is dismissed first so only one progress dialog is on
                        // screen.
                        progressDialog.dismiss();
                    }
                    // The dialog is attached to the Activity held by CocosBridge.
                    progressDialog = new ProgressDialog(CocosBridge.getInstance().activity);

                    // upgradeType为2时不可取消
                    if (upgradeType == 2) {
                        // For type 2 neither Back nor an outside tap can close the dialog.
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);
                    }

                    progressDialog.show();
                    break;
            }
        }
    };

    /**
     * 更新回调接口
     */
    public interface UpdateCallback {
        /** 已下载的APK版本与当前应用版本相同 */
        void onAlreadyInstalled();
    }

    /**
     * 检查是否已存在可用的APK，返回true表示需要下载
     *
     * 验证逻辑：
     * 1. APK文件是否存在
     * 2. APK版本号是否匹配目标版本
     * 3. APK版本号是否等于当前应用版本
     */
    private boolean checkExistingApk(String downloadUrl, UpdateCallback callback) {
        // Uses the same naming as the download below (URL hash plus ".apk" in the files
        // directory), so a file left by an earlier download of that URL is found.
        String fileName = HashUtils.hash(downloadUrl) + ".apk";
        String apkPath = AppContext.getContext().getFilesDir().getPath() + File.separator + fileName;
        File apkFile = new File(apkPath);

        // APK文件不存在，需要下载
        if (!apkFile.exists()) {
            return true;
        }

        // Null or empty means the file is not a readable APK, so it is downloaded again.
        String apkVersion = ApkFileUtils.getApkVersionName(AppContext.getContext(), apkPath);

        // 无法获取APK版本，需要重新下载
        if (TextUtils.isEmpty(apkVersion)) {
            return true;
        }

        // APK版本与目标版本不匹配，需要重新下载
        if (!apkVersion.equalsIgnoreCase(targetVersion)) {
            return true;
        }

        // APK版本等于当前版本（已安装，提示用户）
        if (apkVersion.equalsIgnoreCase(XMParam.getAppVer())) {
            // The file already matches both the target and the running app, so it is deleted and
            // no download starts.
            apkFile.delete();
            if (mode == 1) {
                Toast.makeText(AppContext.getContext(), AppContext.getContext().getString(R.string.update_apk_installed), Toast.LENGTH_SHORT).show();
            }
            if (callback != null) {
                callback.onAlreadyInstalled();
            }
            return false;
        }

        // 有可用的新版本APK，直接安装
        FileDownloader.Companion.installApk(apkFile);
        return false;
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public synchronized static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * 检查是否正在下载中，如果是则阻止当前操作
     */
    private synchronized boolean isDownloadBlocked() {
        // While a download runs every new request is refused; getMode only decides whether a toast
        // explains why.
        if (downloading) {
            if (getMode() != 0) {
                if (upgradeType == 2 || upgradeType == 4) {
                    Toast.makeText(AppContext.getContext(), AppContext.getContext().getString(R.string.update_downloading), Toast.LENGTH_SHORT).show();
                } else if (upgradeType == 3) {
                    Toast.makeText(AppContext.getContext(), AppContext.getContext().getString(R.string.update_downloading_in_notification), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AppContext.getContext(), AppContext.getContext().getString(R.string.update_downloading), Toast.LENGTH_SHORT).show();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 收到公共事件后触发
     */
    private void showInstallPrompt() {
        // Only state 1 counts; before any download (-1) or after completion (2) nothing happens.
        if (downloadState == 1) {
            // 仅在upgradeType为3时处理
            if (upgradeType == 3) {
                AppUtils.launchApp(AppContext.getContext());
            }
        }
    }

    /**
     * 获取启动模式
     */
    public int getMode() {
        return mode;
    }

    /**
     * 启动OTA更新
     */
    public void startUpdate(UpdateInfo updateInfo) {
        // A null update info is ignored without any feedback.
        if (updateInfo == null) return;

        // 检查是否正在下载，避免重复点击
        if (isDownloadBlocked()) return;

        // These fields must be set before checkExistingApk, which reads targetVersion, and before
        // the listener, which reads upgradeType.
        downloadUrl = updateInfo.getDownloadUrl();
        targetVersion = updateInfo.getTargetAppVer();
        upgradeType = updateInfo.getUpgradeType();

        // 检查是否已存在可用APK
        if (!checkExistingApk(downloadUrl, null)) {
            return;
        }

        if (mode == 1) {
            Toast.makeText(AppContext.getContext(), AppContext.getContext().getString(R.string.update_download_start), Toast.LENGTH_SHORT).show();
        }

        // Must match the name used in checkExistingApk so the finished file is found on the next
        // call.
        String fileName = HashUtils.hash(downloadUrl) + ".apk";
        // Set now, not when the start message arrives, so a second quick request is blocked.
        downloading = true;

        // The null, 2 and 80L arguments are passed unchanged to FileDownloader.
        FileDownloader downloader = new FileDownloader(
                AppContext.getContext(),
                null, 2, 80L);

        downloader.download(downloadUrl, fileName, new DownloadListener() {
            private int lastProgress = 0;
            private long lastReportTime;

            @Override
            public void onStart() {
            }

            @Override
            public void onContentLength(long contentLength) {
                // Knowing the content length is what sends the start message, so the dialog and
                // notification appear once the size is reported.
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onComplete(File outputFile) {
                Message message = Message.obtain();
                message.what = 1;
                // The path travels in msg.obj to the completion branch of the handler.
                message.obj = outputFile.getAbsolutePath();
                handler.sendMessage(message);
            }

            @Override
            public void onProgress(int progress, long downloadedBytes, long totalBytes) {
                // upgradeType为1和2时需要显示进度
                if (upgradeType == 1 || upgradeType == 2) {
                    // 进度变化时才更新
                    if (lastProgress != progress) {
                        // Example: progress 0, 5, 5, 6 sends messages only for 5 and 6, because
                        // lastProgress starts at 0 and equal values are skipped.
                        Message message = Message.obtain();
                        message.what = 0;
                        message.arg1 = progress;
                        handler.sendMessage(message);
                        lastReportTime = System.currentTimeMillis();
                    }
                    // Updated on every call so the next comparison is against the latest value.
                    lastProgress = progress;
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                // The error code and text are dropped; every failure becomes message 3.
                handler.sendEmptyMessage(3);
            }
        });
    }

    /** 监听公共事件 */
    @Override
    public void update(Observable observable, Object data) {
        // Assumes every NotifyCenter post is a NotifyMsgEntity; only code 1 triggers the install
        // prompt.
        NotifyMsgEntity notify = (NotifyMsgEntity) data;
        if (notify.getCode() == 1) {
            showInstallPrompt();
        }
    }
}
