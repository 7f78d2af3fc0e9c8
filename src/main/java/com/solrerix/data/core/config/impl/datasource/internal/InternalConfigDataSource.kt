/*
 * Builds the InternalConfig on the IO dispatcher from the installed package's info, the app's
 * flags, the screen configuration and constants kept in this class. Only the debug flag, package
 * name, version, build number and tablet flag depend on the device or the build; every other field
 * is a constant of this class.
 */
package com.solrerix.data.core.config.impl.datasource.internal

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import com.solrerix.core.common.dispatchers.IDispatchersProvider
import com.solrerix.data.core.config.impl.datasource.internal.data.InternalConfig
import com.solrerix.domain.core.config.model.AppConfig
import com.solrerix.domain.core.config.model.AppVariant
import com.solrerix.domain.core.config.model.DistributionChannel
import com.solrerix.domain.core.config.model.SemanticBuildNumber
import javax.inject.Inject
import kotlinx.coroutines.withContext

/**
 * The build's own settings: from the installed package (id, version, debuggable, tablet) and the
 * values this build is made with.
 */
class InternalConfigDataSource @Inject constructor(
    private val context: Context,
    private val dispatchersProvider: IDispatchersProvider,
) : IInternalConfigDataSource {

    /**
     * Each call queries the package manager again, since nothing is cached here, so the result
     * follows the package as installed at call time.
     */
    override suspend fun getConfig(): InternalConfig = withContext(dispatchersProvider.io) {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // Debuggable comes from the installed app's flags, and the same value switches on the root
        // and emulator allowances below.
        val isDebug = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        // The Int versionCode becomes the current build number, and the previous one is left null.
        @Suppress("DEPRECATION")
        val versionCode = packageInfo.versionCode
        // A null versionName becomes an empty string, and the HTTP auth credentials are always an
        // empty username and password.
        InternalConfig(
            isDebug = isDebug,
            isRunningTestApi = false,
            appVariant = AppVariant.FON_RU,
            distributionChannel = DistributionChannel.INTERNAL,
            applicationId = context.packageName,
            versionName = packageInfo.versionName.orEmpty(),
            semanticBuildNumber = SemanticBuildNumber(previous = null, current = versionCode),
            isTablet = context.resources.configuration.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP,
            isDeveloperOnlyBuild = false,
            shouldUseGeoBlockOnDebug = false,
            userAgentAppName = USER_AGENT_APP_NAME,
            supportedLocales = SUPPORTED_LOCALES,
            isRootDeviceEnabled = isDebug,
            isEmulatorEnabled = isDebug,
            defaultCountriesIso = DEFAULT_COUNTRIES_ISO,
            httpAuthCredentials = AppConfig.HttpAuthCredentials(username = "", password = ""),
            configUrls = CONFIG_URLS,
            requestTimeoutMillis = REQUEST_TIMEOUT_MILLIS,
        )
    }

    private companion object {
        /**
         * A smallest width of 600dp or more counts as a tablet, so 600 is a tablet and 599 a
         * phone. The smallest width does not change with rotation.
         */
        const val TABLET_MIN_WIDTH_DP = 600
        const val USER_AGENT_APP_NAME = "Meldalor"
        /**
         * This is 30,000 ms, or 30 seconds, handed on as the config's request timeout.
         */
        const val REQUEST_TIMEOUT_MILLIS = 30_000L
        val SUPPORTED_LOCALES = listOf("ru", "en")
        val DEFAULT_COUNTRIES_ISO = listOf("RU")
        /**
         * These are the remote config addresses, kept in the order listed.
         */
        val CONFIG_URLS = listOf(
            "https://config.ru-resources.example/android/bkc.crt",
            "https://config30.ru-resources.example/android/bkc.crt",
        )
    }
}
