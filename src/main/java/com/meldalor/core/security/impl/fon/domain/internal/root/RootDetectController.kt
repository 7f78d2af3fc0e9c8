/*
 * Decides whether the device is rooted using three separate probes joined by or: the build tags,
 * files on known su paths, and packages looked up through the context's PackageManager. Nothing is
 * cached, so every isRooted call runs the probes again.
 */
package com.meldalor.core.security.impl.fon.domain.internal.root

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.io.File

/**
 * A device counts as rooted when its system is signed with test keys, an su binary is on one of
 * the usual paths, or a root manager app is installed.
 */
class RootDetectController(private val context: Context) : IRootDetectController {

    /**
     * Short-circuit or: a test-keys build skips the file and package probes, and a found su file
     * skips the package lookups.
     */
    override fun isRooted(): Boolean =
        isSignedWithTestKeys() || hasSuBinary() || hasRootManagerApp()

    /**
     * Build.TAGS may be null, and the == true comparison turns that into false.
     */
    private fun isSignedWithTestKeys(): Boolean = Build.TAGS?.contains(TEST_KEYS) == true

    /**
     * The first path that exists ends the search, so later paths are not checked.
     */
    private fun hasSuBinary(): Boolean = SU_PATHS.any { File(it).exists() }

    private fun hasRootManagerApp(): Boolean = ROOT_PACKAGES.any { packageName ->
        try {
            // Flag 0 asks for no extra package details. Only whether the lookup throws matters.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            // Only NameNotFoundException is caught, so any other exception from the lookup escapes
            // isRooted.
            false
        }
    }

    private companion object {
        const val TEST_KEYS = "test-keys"

        val SU_PATHS = listOf(
            "/system/app/Superuser.apk",
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su",
            "/su/bin/su",
        )

        val ROOT_PACKAGES = listOf(
            "com.topjohnwu.magisk",
            "eu.chainfire.supersu",
            "com.noshufou.android.su",
            "com.koushikdutta.superuser",
            "com.thirdparty.superuser",
            "com.yellowes.su",
        )
    }
}
