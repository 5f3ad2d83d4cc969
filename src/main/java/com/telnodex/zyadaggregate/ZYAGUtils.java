/*
 * Small helpers that read the device id, the default locale's language and the app's version name.
 */
package com.telnodex.zyadaggregate;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.Locale;

public class ZYAGUtils {
    // 设备标识：应用无需额外权限即可读取的 ANDROID_ID
    public static String getIMEI(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Gives only the language code, without a country, and reads the default locale on each call.
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    // 应用的版本名
    public static String getVersion(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
