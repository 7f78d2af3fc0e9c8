/*
 * Fixed build facts for tests. The build is non-debug and runs against the test API on the
 * internal distribution channel. It reports a phone, not a tablet, with Russian and English
 * locales and RU as the default country. isRootDeviceEnabled and isEmulatorEnabled are both false.
 * Only the app variant can be chosen, through the constructor.
 */
package com.meldalor.core

import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.DistributionChannel
import com.meldalor.core.api.appinfo.HttpAuthCredentials
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.appinfo.SemanticBuildNumber

/** The build facts the core tests run with. */
class TestAppMetaInfo(private val appVariant: AppVariant = AppVariant.FON_RU) : IAppMetaInfo {
    /**
     * Returns the constructor's variant, so a test can vary it while every other answer stays
     * fixed.
     */
    override fun getAppVariant() = appVariant
    override fun isDebug() = false
    override fun isRunningTestApi() = true
    override fun getDistributionChannel() = DistributionChannel.INTERNAL
    override fun getApplicationId() = "com.meldalor"
    override fun getVersionName() = "6.12.3"
    override fun getSemanticBuildNumber() = SemanticBuildNumber(null, 612300)
    override fun isTablet() = false
    override fun getShouldUseGeoBlockOnDebug() = false
    override fun getSupportedLocales() = listOf("ru", "en")
    override fun isRootDeviceEnabled() = false
    override fun isEmulatorEnabled() = false
    override fun getDefaultCountriesIso() = listOf("RU")
    override fun getHttpAuthCredentials() = HttpAuthCredentials("user", "password")
}
