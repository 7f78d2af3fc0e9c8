/*
 * Supplies build and device facts through IAppMetaInfo. Most answers are constants, while the
 * package, version name and tablet flag come from the Context. The semantic build number is worked
 * out once per instance, on first request, and that same read records the current build in private
 * preferences.
 */
package com.solrerix.app

import android.content.Context
import com.meldalor.R
import com.meldalor.core.api.BuildConfig
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.DistributionChannel
import com.meldalor.core.api.appinfo.HttpAuthCredentials
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.appinfo.SemanticBuildNumber

/**
 * What this build knows about itself. The build number of the previous install is kept in the app's
 * preferences, so after an update [getSemanticBuildNumber] tells which build it came from.
 */
class AppMetaInfo(private val context: Context) : IAppMetaInfo {

    /**
     * Lazy, so the preferences are read and written only once per instance, on the first
     * getSemanticBuildNumber call.
     */
    private val buildNumber: SemanticBuildNumber by lazy {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val current = BuildConfig.SEMANTIC_BUILD_NUMBER
        // NO_BUILD comes back when nothing was ever stored, such as on a fresh install or after
        // cleared data.
        val stored = prefs.getInt(KEY_BUILD_NUMBER, NO_BUILD)
        // Writes only when the number changed, and asynchronously through apply.
        if (stored != current) prefs.edit().putInt(KEY_BUILD_NUMBER, current).apply()
        // previous is null when nothing was stored or the stored number equals the current one.
        // Stored 41 with current 42 gives previous 41. The next instance then reads 42 and gets
        // null.
        SemanticBuildNumber(previous = stored.takeIf { it != NO_BUILD && it != current }, current = current)
    }

    override fun getAppVariant(): AppVariant = AppVariant.FON_RU

    override fun isDebug(): Boolean = BuildConfig.DEBUG

    override fun isRunningTestApi(): Boolean = false

    override fun getDistributionChannel(): DistributionChannel = DistributionChannel.INTERNAL

    override fun getApplicationId(): String = context.packageName

    /**
     * A null versionName becomes an empty string.
     */
    override fun getVersionName(): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    override fun getSemanticBuildNumber(): SemanticBuildNumber = buildNumber

    override fun isTablet(): Boolean = context.resources.getBoolean(R.bool.is_tablet)

    override fun getShouldUseGeoBlockOnDebug(): Boolean = false

    override fun getSupportedLocales(): List<String> = listOf("ru", "en")

    override fun isRootDeviceEnabled(): Boolean = false

    override fun isEmulatorEnabled(): Boolean = true

    override fun getDefaultCountriesIso(): List<String> = listOf("RU")

    override fun getHttpAuthCredentials(): HttpAuthCredentials = HttpAuthCredentials("", "")

    private companion object {
        const val PREFS = "app_meta_info"
        const val KEY_BUILD_NUMBER = "semantic_build_number"
        const val NO_BUILD = -1
    }
}
