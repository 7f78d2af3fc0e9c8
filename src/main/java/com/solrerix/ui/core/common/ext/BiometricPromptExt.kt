package com.solrerix.ui.core.common.ext

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

/**
 * Whether the system biometric prompt can be offered on this device: Android 6+ with a fingerprint,
 * face or iris sensor.
 */
fun Context.supportsBiometricPrompt(): Boolean {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false
    val pm = packageManager
    return pm.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT) ||
        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            (pm.hasSystemFeature(PackageManager.FEATURE_FACE) || pm.hasSystemFeature(PackageManager.FEATURE_IRIS)))
}
