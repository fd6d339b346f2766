/*
 * Starts the system installer for a downloaded APK and checks whether a package is installed; the
 * two static methods share no state.
 */
package assets;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * APK安装与应用查询
 */
public class ApkInstaller {

    /**
     * Opens the system installer for the apk, shared through the FileProvider of packageName.
     */
    public static void install(Context context, File apkFile, String packageName) {
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        // NEW_TASK lets a non-activity context start the installer, and the read grant lets the
        // installer open the content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority must match a FileProvider declared as packageName plus ".fileprovider",
        // and the file must lie in one of its paths, or getUriForFile throws.
        intent.setDataAndType(FileProvider.getUriForFile(context, packageName + ".fileprovider", apkFile),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
