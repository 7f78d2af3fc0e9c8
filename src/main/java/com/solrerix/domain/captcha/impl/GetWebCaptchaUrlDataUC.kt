/*
 * Builds the captcha frame URL from the "captchaV2.frameUrl" setting in the content repository. It
 * resolves the setting against the configured site base URL and appends theme, device and language
 * query parameters. App config and theme are read first. If the entry, its string or the formatted
 * URL is missing, the result is an empty Optional.
 */
package com.solrerix.domain.captcha.impl

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.UrlData
import com.solrerix.core.common.ext.appendOptionalQueryParameter
import com.solrerix.core.common.ext.appendQueryParameter
import com.solrerix.core.common.ext.toOptional
import com.solrerix.data.content.api.IContentRepository
import com.solrerix.domain.captcha.api.IGetWebCaptchaUrlDataUC
import com.solrerix.domain.core.config.api.IGetAppConfigUC
import com.solrerix.ui.core.common.formatter.IUrlFormatter
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.impl.fon.ui.theme.AppTheme

import javax.inject.Inject

class GetWebCaptchaUrlDataUC @Inject constructor(
    private val contentRepository: IContentRepository,
    private val getAppConfigUC: IGetAppConfigUC,
    private val deviceInfo: IDeviceInfo,
    private val appMetaInfo: IAppMetaInfo,
    private val themeManager: IThemeManager,
    private val localeManager: ILocaleManager,
    private val urlFormatter: IUrlFormatter,
) : IGetWebCaptchaUrlDataUC {

    override suspend fun invoke(): Optional<UrlData> {
        val appConfig = getAppConfigUC()
        val baseSiteUrl = appConfig.siteBaseUrl

        // Takes the first theme of the current app variant whose id equals the theme manager's id.
        // When none matches, this is null, which leaves captchaTheme null.
        val activeTheme = AppTheme.getAllThemes(appMetaInfo.appVariant)
            .firstOrNull { it.id == themeManager.getThemeId() }

        val captchaTheme = activeTheme?.toCaptchaOptionalQueryParameter()
        // When dataOrNull gives null, every later step is skipped and the result is an empty
        // Optional.
        val contentEntry = contentRepository
            .getPreparedEntryByAlias(alias = "captchaV2.frameUrl", className = "Content.Setting")
            .dataOrNull
        val rawFrameUrl = contentEntry?.toNullable()?.getOptionalString()
        val frameUrl = rawFrameUrl?.let { urlFormatter.format(baseSiteUrl, it) }

        // Parameters are appended in the order theme, sysId, deviceId, lang, and sysId is
        // converted to text.
        return frameUrl
            ?.appendOptionalQueryParameter("theme", captchaTheme)
            ?.appendQueryParameter("sysId", deviceInfo.getSysId().toString())
            ?.appendQueryParameter("deviceId", deviceInfo.getDeviceId())
            ?.appendQueryParameter("lang", localeManager.locale.language)
            .toOptional()
    }

    /**
     * Light themes map to "light", not null as in the deprecated variant, and the when must list
     * every AppTheme value.
     */
    private fun AppTheme.toCaptchaOptionalQueryParameter(): String = when (this) {
        AppTheme.FonLight,
        AppTheme.FonRetro,
        AppTheme.FonCska,
        AppTheme.ParibetDefault,
        AppTheme.UbDefault,
        AppTheme.FbDefault,
            -> "light"

        AppTheme.FonDark,
        AppTheme.Fon2DROTS,
            -> "dark"
    }
}
