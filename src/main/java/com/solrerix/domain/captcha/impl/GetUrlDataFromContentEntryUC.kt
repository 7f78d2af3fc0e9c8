/*
 * Builds a captcha frame URL from a content entry's string value and adds theme, device and
 * language query parameters. The entry string is parsed as it is, and the active theme is looked
 * up among the app variant's themes. If the entry is empty or the URL cannot be built, the result
 * is null.
 */
package com.solrerix.domain.captcha.impl

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.UrlData
import com.solrerix.core.common.ext.appendOptionalQueryParameter
import com.solrerix.core.common.ext.appendQueryParameter
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.content.api.domain.data.ContentEntry
import com.meldalor.core.impl.fon.ui.theme.AppTheme

import javax.inject.Inject

@Deprecated(
    message = "Этот фрейм больше не поддерживается",
    replaceWith = ReplaceWith(
        expression = "com.solrerix.domain.captcha.api.IGetWebCaptchaUrlDataUC",
        imports = [],
    ),
)
class GetUrlDataFromContentEntryUC @Inject constructor(
    private val deviceInfo: IDeviceInfo,
    private val appMetaInfo: IAppMetaInfo,
    private val themeManager: IThemeManager,
    private val localeManager: ILocaleManager,
) : IGetUrlDataFromContentEntryUC {

    override fun invoke(contentOpt: Optional<ContentEntry>): UrlData? {
        // Null when the Optional is empty or the entry has no string.
        val frameUrlOpt = contentOpt.toNullable()?.getOptionalString() ?: return null
        val themeId = AppTheme.getAllThemes(appMetaInfo.appVariant)
            .firstOrNull { it.id == themeManager.getThemeId() }
        // Light themes give null here, while GetWebCaptchaUrlDataUC sends "light" for them. A
        // theme id that matches no theme also gives null.
        val theme = themeId?.toCaptchaOptionalQueryParameter()
        return UrlData.parse(frameUrlOpt)
            ?.appendOptionalQueryParameter("theme", theme)
            ?.appendQueryParameter("sysId", deviceInfo.getSysId().toString())
            ?.appendQueryParameter("deviceId", deviceInfo.getDeviceId())
            ?.appendQueryParameter("lang", localeManager.locale.language)
    }

    /**
     * The when has no else, so a new AppTheme value needs a branch here or compilation fails.
     */
    private fun AppTheme.toCaptchaOptionalQueryParameter(): String? = when (this) {
        AppTheme.FonLight,
        AppTheme.FonRetro,
        AppTheme.FonCska,
        AppTheme.ParibetDefault,
        AppTheme.UbDefault,
        AppTheme.FbDefault,
            -> null

        AppTheme.FonDark,
        AppTheme.Fon2DROTS,
            -> "dark"
    }
}
