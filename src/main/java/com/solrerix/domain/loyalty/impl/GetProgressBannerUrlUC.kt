/*
 * Builds a promo banner link from the promo's banner frames and the device info. The first frame
 * with a non-blank click URL serves as a template, and its placeholders are filled with device,
 * session and theme values. The theme is found by the app's stored theme ID, falling back to the
 * variant's default theme. The result is wrapped with toOptional, starting from null when no frame
 * has a usable URL.
 */
package com.solrerix.domain.loyalty.impl

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.data.device.info.api.IDeviceInfoRepository
import com.solrerix.data.device.info.api.model.DeviceInfo
import com.solrerix.data.loyalty.api.ILoyaltyRepository
import com.solrerix.domain.loyalty.api.IGetProgressBannerUrlUC
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.session.api.domain.ISessionController
import javax.inject.Inject

class GetProgressBannerUrlUC @Inject constructor(
    private val loyaltyRepository: ILoyaltyRepository,
    private val deviceRepository: IDeviceInfoRepository,
    private val sessionWatcher: ISessionController.Watcher,
    private val themeManager: IThemeManager,
    private val appMetaInfo: IAppMetaInfo
) : IGetProgressBannerUrlUC {
    override suspend operator fun invoke(promoID: String): Optional<String> {
        return createUrl(
            defaultUrl = loyaltyRepository.getProgressBannerFrames(promoID)
                .firstOrNull {
                    // Frames whose click URL is null, empty or only whitespace are skipped, so the
                    // template is never blank.
                    it.clickUrl.isNullOrBlank().not()
                }
                ?.clickUrl,
            deviceInfo = deviceRepository.getDeviceInfo()
        ).toOptional()
    }

    private fun createUrl(
        defaultUrl: String?,
        deviceInfo: DeviceInfo
    ): String? {
        val currentTheme = AppTheme.getAllThemes(appMetaInfo.appVariant)
            .find {
                it.id == themeManager.getThemeId()
            }
            ?: AppTheme.getDefaultTheme(appMetaInfo.appVariant)

        // Only FonLight, ParibetDefault and FonRetro give "main"; every other theme, including a
        // fallback default outside those three, gives "dark".
        val theme = when (currentTheme) {
            AppTheme.FonLight, AppTheme.ParibetDefault, AppTheme.FonRetro -> "main"
            else -> "dark"
        }

        return if (defaultUrl != null) {
            // A missing fsid or clientId empties its placeholder, so "?fsid=%fsid%" becomes
            // "?fsid=".
            defaultUrl
                .replace("%sysId%", deviceInfo.sysId.toString())
                .replace("%locale%", deviceInfo.localeISO3)
                .replace("%fsid%", sessionWatcher.fsid ?: "")
                .replace("%clientId%", sessionWatcher.clientId?.toString() ?: "")
                .replace("%theme%", theme)
        } else {
            defaultUrl
        }
    }
}
