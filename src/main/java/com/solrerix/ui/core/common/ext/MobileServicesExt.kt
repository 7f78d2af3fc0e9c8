package com.solrerix.ui.core.common.ext

import android.content.Context
import android.content.pm.PackageManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/** Whether Google Play services are installed and usable. */
val Context.isGooglePlayServicesAvailable: Boolean
    get() = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS

/** Whether Huawei Mobile Services (its core app) are installed. */
val Context.isHuaweiServicesAvailable: Boolean
    get() = try {
        packageManager.getPackageInfo(HMS_CORE_PACKAGE, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

private const val HMS_CORE_PACKAGE = "com.huawei.hwid"

@JvmName("isGooglePlayServicesAvailableOn")
fun isGooglePlayServicesAvailable(context: Context): Boolean = context.isGooglePlayServicesAvailable

@JvmName("isHuaweiServicesAvailableOn")
fun isHuaweiServicesAvailable(context: Context): Boolean = context.isHuaweiServicesAvailable

/** Whether the push services the app can use are there: Google's, or Huawei's where HMS push is on. */
fun Context.isMobileServicesAvailable(isHmsEnabled: Boolean): Boolean =
    isGooglePlayServicesAvailable || (isHmsEnabled && isHuaweiServicesAvailable)
