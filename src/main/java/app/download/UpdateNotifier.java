/*
 * Shows one system notification for an app update download and keeps it in step with progress. A
 * caller first calls startDownload on the shared instance, which stores the URL and, on the first
 * call only, creates the channel and posts a notification with a custom remote layout. Each
 * updateProgress call then rewrites the layout and reposts under the same id. At 100 it attaches
 * an install intent for the APK resolved from the stored URL and starts installation.
 */
package app.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.jay.cocos.R;

import java.io.File;

import assets.ApkInstaller;
import assets.DeviceUtils;
import json.AppContext;
import app.update.ApkFileUtils;

public class UpdateNotifier {

    /**
     * The builder targets the same channel id used when the channel is created, so a change here
     * applies to both.
     */
    private static String channelName = "应用更新";
    private static String channelDescription = "通知栏";
    private static String channelId = "channel_notify_update_id";
    private static UpdateNotifier instance = null;
    /**
     * A fixed id makes every notify call replace the one entry instead of adding another.
     */
    private final int notificationId = 1010;
    private Notification mNotification;
    private NotificationManager mNotificationManager;
    private String downloadUrl;

    private UpdateNotifier() {

    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static UpdateNotifier getInstance() {
        if (instance == null) {
            synchronized (UpdateNotifier.class) {
                if (instance == null) {
                    instance = new UpdateNotifier();
                }
            }
        }

        return instance;
    }

    /**
     * 创建渠道
     */
    private synchronized void createChannel(Context context) {
        //创建系统通知栏构造器
        if (mNotificationManager == null) {
            // The manager is fetched only once, and its being non-null is what showNotification
            // checks to skip repeat calls.
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            //判断API26（Android版本8.0（O））以上的设备
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(
                        channelId,
                        channelName,
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription(channelDescription);//设置描述内容
                notificationChannel.enableLights(true);//设置指示灯
                notificationChannel.setLightColor(Color.RED);//指示灯颜色
                notificationChannel.setSound(null, null);
                notificationChannel.enableVibration(false);//关闭振动
                notificationChannel.setVibrationPattern(new long[]{0});//设置振动长度
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    /**
     * 展示全局通知
     */
    private void showNotification() {
        // Once the manager is set, later calls return here, so a second startDownload changes only
        // downloadUrl.
        if (mNotificationManager != null) {
            return;
        }

        // Failures are dropped; if one happens before mNotification is assigned, updateProgress
        // returns early and nothing is shown.
        try{
            createChannel(AppContext.getContext());

            // 创建通知
            NotificationCompat.Builder notificationBuilder
                    = new NotificationCompat.Builder(AppContext.getContext(), channelId);
            notificationBuilder.setSmallIcon(R.drawable.c);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setVibrate(new long[]{0}).setSound(null);

            // 构建通知实例
            mNotification = notificationBuilder.build();
            mNotification.tickerText = "开始下载";
            // 点击后自动取消
            mNotification.flags = Notification.FLAG_AUTO_CANCEL;

            // 根据设备选择布局
            int layout = R.layout.i;
            // Whichever layout is chosen, it is the one updateProgress writes its text and bar
            // values into.
            if (DeviceUtils.useAlternateLayout(AppContext.getContext())) {
                layout = R.layout.c;
            }
            // 设置自定义布局文件
            mNotification.contentView = new RemoteViews(AppContext.getContext().getPackageName(), layout);

            // 显示通知
            mNotificationManager.notify(notificationId, mNotification);
        } catch (Exception e){
        }
    }

    /**
     * 通知栏更新
     *
     * @param progress 进度
     */
    public void updateProgress(int progress){
        try{
            // This stays null until showNotification has built the notification, so updates must
            // follow startDownload.
            if (mNotification == null) {
                return;
            }

            // The views are rewritten on every call, and the notify at the end is what makes the
            // changes visible.
            mNotification.contentView.setTextViewText(R.id.d, AppContext.getContext().getString(R.string.a));
            mNotification.contentView.setTextViewText(R.id.e, progress + "%");
            // The bar's maximum is 100, so progress is a percentage: 45 gives a bar 45% full and
            // the text "45%".
            mNotification.contentView.setProgressBar(R.id.c, 100, progress, false);
            // The APK path comes from the URL stored by startDownload. Every call with 100 repeats
            // the install step.
            if (progress == 100) { // 下载完成
                File apkFile = new File(ApkFileUtils.getApkPath(downloadUrl));

                // 创建意图并添加标记
                Intent mInstallIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                mInstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // 添加权限
                mInstallIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // 设置类型
                mInstallIntent.setDataAndType(FileProvider.getUriForFile(AppContext.getContext(), AppContext.getContext().getPackageName() + ".fileprovider", apkFile), "application/vnd.android.package-archive");

                // 设置意图
                int requestCode = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
                // Integer.MAX_VALUE is used as the modulus above so the cast stays in int range
                // and non-negative, e.g. 2147483650 % 2147483647 = 3.
                PendingIntent pending = PendingIntent.getActivity(AppContext.getContext(), requestCode, mInstallIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                mNotification.contentIntent = pending;

                // 启动更新
                ApkInstaller.install(AppContext.getContext(), apkFile, AppContext.getContext().getPackageName());
            }

            // 刷新通知
            mNotificationManager.notify(notificationId, mNotification);
        } catch (Exception e){
            Log.e("UpdateNotifier", "updateProgress failed", e);
        }
    }

    /**
     * 开始下载全局通知栏
     */
    public void startDownload(String downloadUrl){
        // The URL is stored before showing so the completion branch can resolve the APK path.
        this.downloadUrl = downloadUrl;
        // 显示通知
        showNotification();
    }
}
