/*
 * Reads the device facts the SDK sends at client setup from Build, secure settings, the default
 * time zone and the display metrics. Each call reads its value afresh, and the context is the only
 * state kept.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.TimeZone;

/**
 * The device data sent when the SDK initialises a client (initializeClient/sdk and /widget).
 */
public final class DeviceDataProvider {
    /**
     * The presence of any one of these files marks the device as rooted. isRootModeEnabled checks
     * them in this order and stops at the first one found.
     */
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk", "/data/local/xbin/su",
    };

    private final Context context;

    public DeviceDataProvider(Context context) {
        this.context = context;
    }

    public String osVersion() {
        return Build.VERSION.RELEASE;
    }

    public String osName() {
        return "Android";
    }

    @SuppressLint("HardwareIds")
    public String idForVendor() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings can return null, which becomes an empty string, so this method never returns
        // null.
        return id == null ? "" : id;
    }

    public String deviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** True when an su binary is found or the build is signed with test keys. */
    public boolean isRootModeEnabled() {
        // Build.TAGS can be null, hence the check before contains. A build tagged test-keys counts
        // as rooted without any file lookup.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public String width() {
        return String.valueOf(metrics().widthPixels);
    }

    public String getHeight() {
        return String.valueOf(metrics().heightPixels);
    }

    public String timeZone() {
        return TimeZone.getDefault().getID();
    }

    public String fingerprint() {
        return Build.FINGERPRINT;
    }

    /**
     * The metrics are read on each call, so width and height follow the resources' current
     * metrics. Both are in pixels and are turned into decimal strings, so 1080 becomes "1080".
     */
    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }
}
