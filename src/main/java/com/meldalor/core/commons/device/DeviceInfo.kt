/*
 * Answers device and install queries from Android system services, build constants, the package
 * manager and one private preferences file. Most values are read fresh on each call; only the
 * fallback device id is stored, in the "device_info" preferences. The locale values come from the
 * injected locale manager rather than from the system default.
 */
package com.meldalor.core.commons.device

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.ui.locale.ILocaleManager
import java.io.File
import java.util.UUID

/**
 * The device facts the requests carry, read from the system: the platform id (smartphone 4,
 * tablet 10), a stable device id, the app's language (the locale manager's), the app and OS versions,
 * the device and its carrier.
 */
class DeviceInfo(
    private val context: Context,
    private val appMetaInfo: IAppMetaInfo,
    private val localeManager: ILocaleManager,
) : IDeviceInfo {

    /**
     * Used only for the generated device id, which is needed when the system gives no usable
     * Android id.
     */
    private val prefs = context.getSharedPreferences("device_info", Context.MODE_PRIVATE)

    override fun getSysId(): Int = if (appMetaInfo.isTablet) SYS_ID_TABLET else SYS_ID_SMARTPHONE

    /** The system's Android id where there is one, else an id made once and kept. */
    @SuppressLint("HardwareIds")
    override fun getDeviceId(): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)?.takeIf { it.isNotBlank() }
            ?: prefs.getString(KEY_DEVICE_ID, null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY_DEVICE_ID, it).apply() }

    /**
     * Two-letter language of the manager's locale, e.g. "en"; the three-letter getter below gives
     * "eng" for the same locale.
     */
    override fun getLocaleISO2(): String = localeManager.locale.language

    override fun getLocaleISO3(): String = localeManager.locale.isO3Language

    override fun getRequestPlatform(): String = REQUEST_PLATFORM

    /**
     * Zero when the app's own package info cannot be found.
     */
    @Suppress("DEPRECATION")
    override fun getAppVersionCode(): Int = packageInfo()?.versionCode ?: 0

    /**
     * Falls back to the meta info's version name when the package info is missing or has no
     * version name.
     */
    override fun getAppVersionName(): String = packageInfo()?.versionName ?: appMetaInfo.versionName

    override fun getOsVersion(): String = Build.VERSION.RELEASE

    override fun getDeviceManufacturer(): String = Build.MANUFACTURER

    override fun getDeviceModel(): String = Build.MODEL

    /**
     * Empty text when the telephony service is missing or reports no operator name.
     */
    override fun getCarrier(): String =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName.orEmpty()

    /**
     * True as soon as any of the three listed su paths exists; nothing else is checked.
     */
    override fun isRooted(): Boolean = SU_PATHS.any { File(it).exists() }

    /**
     * True when the package manager knows the fixed package below; a missing package throws
     * NameNotFoundException, which becomes false.
     */
    override fun getSberbankOnlineInstalled(): Boolean = try {
        context.packageManager.getPackageInfo(SBERBANK_ONLINE_PACKAGE, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    private fun packageInfo() = try {
        context.packageManager.getPackageInfo(context.packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    private companion object {
        const val SYS_ID_SMARTPHONE = 4
        const val SYS_ID_TABLET = 10
        const val REQUEST_PLATFORM = "mobile_android"
        const val KEY_DEVICE_ID = "device_id"
        const val SBERBANK_ONLINE_PACKAGE = "ru.sberbankmobile"
        val SU_PATHS = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su")
    }
}
