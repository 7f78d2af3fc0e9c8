package com.solrerix.ui.core.common.ext

import android.app.NotificationManager
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.view.WindowManager
import androidx.core.content.pm.PackageInfoCompat

/** The version code of the installed app. */
fun Context.applicationVersionCode(): Int {
    val info = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        packageManager.getPackageInfo(packageName, android.content.pm.PackageManager.PackageInfoFlags.of(0))
    } else {
        @Suppress("DEPRECATION")
        packageManager.getPackageInfo(packageName, 0)
    }
    return PackageInfoCompat.getLongVersionCode(info).toInt()
}

fun Context.getNotificationManager(): NotificationManager =
    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

fun getWindowManager(context: Context): WindowManager =
    context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

/** The height of the navigation bar in pixels, 0 when the system names none. */
fun getNavigationBarHeight(resources: Resources): Int {
    val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
    return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
}

@JvmName("getNavigationBarHeightOf")
fun getNavigationBarHeight(context: Context): Int = getNavigationBarHeight(context.resources)

fun Context.getNavigationBarHeight(): Int = getNavigationBarHeight(resources)

fun getStatusBarHeight(context: Context): Int = getStatusBarHeight(context.resources)
