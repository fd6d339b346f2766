/*
 * Derives the local path of a downloaded update APK and reads the version name stored inside an
 * APK file. getApkPath names the file after HashUtils.hash of the download URL plus ".apk" in the
 * app's files directory, so the same URL always maps to the same file. getApkVersionName asks
 * PackageManager to parse the archive and returns null when it cannot.
 */
package app.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

import json.AppContext;
import util.FileUtils;
import util.HashUtils;

/**
 * APK文件工具类
 *
 * 提供APK文件路径生成和版本号解析功能
 */
public class ApkFileUtils {

    /** 缓存目录名称 */
    public static String cacheDirName = "cache";

    /**
     * 生成APK文件路径
     */
    public static String getApkPath(String downloadUrl) {
        // The file name depends only on the URL hash, so a repeated download of one URL overwrites
        // or reuses one file.
        String fileName = HashUtils.hash(downloadUrl) + ".apk";
        return AppContext.getContext().getFilesDir().getPath() + "/" + fileName;
    }

    /**
     * 获取APK文件的版本号
     *
     * @param context  上下文
     * @param apkPath  APK文件路径
     * @return 版本号字符串，失败返回null
     */
    public static String getApkVersionName(Context context, String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            // Flags 0 requests only the basic package info, which is enough to read versionName.
            PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, 0);

            if (packageInfo == null) {
                return null;
            }

            return packageInfo.versionName;
        } catch (Exception e) {
            // 解析失败，返回null
        }

        // Reached when parsing throws; callers get null either way and cannot tell a missing file
        // from a parse failure.
        return null;
    }

    /**
     * 获取缓存目录路径（内部方法）
     */
    private static String getCacheDirPath() {
        // Resolves the named directory through FileUtils and returns an empty string when that
        // yields null.
        File cacheDir = FileUtils.getDir(
                AppContext.getContext(),
                cacheDirName);
        if (cacheDir != null) {
            return cacheDir.getAbsolutePath();
        }
        return "";
    }
}
