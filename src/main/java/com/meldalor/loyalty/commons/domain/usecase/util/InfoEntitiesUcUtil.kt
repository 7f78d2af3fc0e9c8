/*
 * Turns loyalty info entities into banner view objects for the UI, dropping any the user has
 * already closed. createInfoEntityVO is the entry point: it builds simple entities directly and
 * hands templated ones to mapTemplate, which picks a view-object type from the template's numeric
 * type and normalises its colours through the two Int extensions. Click URLs go through
 * replacePlaceholders, which passes BannerCommonUtil two callbacks bound to the caller's session,
 * profile, device and theme. The object keeps no state, so every piece of context has to be passed
 * on each call.
 */
package com.meldalor.loyalty.commons.domain.usecase.util

import android.graphics.Color
import com.solrerix.ui.core.common.ext.asImageUrl
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.loyalty.api.domain.data.InfoEntity
import com.meldalor.loyalty.commons.domain.controller.internal.BannerCommonUtil
import com.meldalor.loyalty.commons.ui.vo.InfoBannerTemplateVO
import com.meldalor.loyalty.commons.ui.vo.InfoEntityVO
import timber.log.Timber

/**
 * Stateless holder for the mapping helpers; only createInfoEntityVO is reachable from outside.
 */
@Suppress("TooManyFunctions")
internal object InfoEntitiesUcUtil {

    /**
     * Returns null when the banner id is in closedBannerIds, or when a templated entity has a
     * template type that mapTemplate does not support. The index is copied unchanged, and
     * closableBannerIds only sets the isClosable flag.
     */
    fun createInfoEntityVO(
        infoEntity: InfoEntity,
        index: Int,
        sessionWatcher: ISessionController.Watcher,
        profileWatcher: IProfileController.Watcher,
        deviceInfo: IDeviceInfo,
        closableBannerIds: Set<String>,
        closedBannerIds: Set<String>,
        isSignedIn: Boolean,
        lang: String,
        appTheme: AppTheme,
    ): InfoEntityVO? {
        // Closed banners are filtered out before any mapping, so no placeholder resolution or
        // colour work is done for them.
        if (closedBannerIds.contains(infoEntity.id)) {
            return null
        }
        // An exhaustive when over the two entity kinds. Each branch keys the VO with getId but
        // keeps the raw id as entityId.
        return when(infoEntity) {
            is InfoEntity.Simple -> {
                // Image URL and click URL are both optional here; the click URL is rewritten only
                // when it is present.
                InfoEntityVO.Simple(
                    id = getId(isSignedIn, lang, infoEntity.id),
                    index = index,
                    entityId = infoEntity.id,
                    image = infoEntity.imageUrl?.asImageUrl(),
                    imageFileName = infoEntity.imageFileName,
                    clickUrl = infoEntity.clickUrl?.let {
                        // Placeholders are resolved against the current session, profile, device
                        // and theme at mapping time, so the URL reflects those values as they were
                        // when this ran.
                        replacePlaceholders(clickUrl = it, sessionWatcher = sessionWatcher, profileWatcher = profileWatcher, deviceInfo = deviceInfo, theme = appTheme)
                    },
                    isClosable = closableBannerIds.contains(infoEntity.id),
                )
            }
            is InfoEntity.WithTemplate -> {
                // A null from mapTemplate makes the ?.let skip creating the VO, so the whole
                // entity maps to null.
                mapTemplate(
                    template = infoEntity.template,
                    sessionWatcher = sessionWatcher,
                    profileWatcher = profileWatcher,
                    deviceInfo = deviceInfo,
                    theme = appTheme
                )
                    ?.let {
                        // Built only when mapTemplate produced a template VO.
                        InfoEntityVO.WithTemplate(
                            id = getId(isSignedIn, lang, infoEntity.id),
                            index = index,
                            entityId = infoEntity.id,
                            template = it,
                            isClosable = closableBannerIds.contains(infoEntity.id),
                            image = infoEntity.template.imageFileName,
                            imageFileName = infoEntity.template.imageFileName,
                        )
                    }
            }
        }
    }

    /**
     * Selects the VO subtype by template.type (1 to 6) and returns null for any other value. The
     * colour rules are shared by every type. Main colours go through adjustColorAlpha. Button
     * background and border colours go through adjustColorOpacity with template.opacity. Subtitle
     * and button text colours fall back to colorText, and the border colour falls back to the
     * button text colour and then to colorText.
     */
    private fun mapTemplate(
        template: InfoEntity.WithTemplate.Template,
        sessionWatcher: ISessionController.Watcher,
        profileWatcher: IProfileController.Watcher,
        deviceInfo: IDeviceInfo,
        theme: AppTheme
    ): InfoBannerTemplateVO? {
        // colorText is required for every supported type: the !! throws NullPointerException if it
        // is missing, instead of returning null.
        return when (template.type) {
            // Type 1 requires caption and text; a null in either throws at the !!.
            1 -> {
                InfoBannerTemplateVO.Type1(
                    caption = template.caption!!,
                    text = template.text!!,
                    buttonText = template.buttonText,
                    colorBackground = template.colorBackground?.adjustColorAlpha(),
                    colorText = template.colorText!!.adjustColorAlpha(),
                    subtitleColor = (template.subtitleColor ?: template.colorText!!).adjustColorAlpha(),
                    buttonTextColor = (template.buttonTextColor ?: template.colorText!!).adjustColorAlpha(),
                    buttonBackgroundColor = template.buttonBackgroundColor?.adjustColorOpacity(template.opacity),
                    buttonBorderColor = (template.buttonBorderColor ?: template.buttonTextColor ?: template.colorText)?.adjustColorOpacity(template.opacity),
                    clickUrl = replacePlaceholders(
                        template.clickUrl,
                        sessionWatcher,
                        profileWatcher,
                        deviceInfo,
                        theme
                    ),
                    image = template.imageUrl?.asImageUrl(),
                    imageFileName = template.imageFileName,
                    isButtonHidden = template.isButtonHidden,
                    useOnlyBackgroundImage = template.useOnlyBackgroundImage,
                    notUseGradient = template.notUseGradient,
                    regulatorsLogoUrl = template.regulatorsLogoUrl?.asImageUrl(),
                )
            }
            // Type 2 requires caption and subtitle, and carries no body text.
            2 -> {
                InfoBannerTemplateVO.Type2(
                    caption = template.caption!!,
                    subtitle = template.subtitle!!,
                    buttonText = template.buttonText,
                    colorBackground = template.colorBackground?.adjustColorAlpha(),
                    colorText = template.colorText!!.adjustColorAlpha(),
                    subtitleColor = (template.subtitleColor ?: template.colorText!!).adjustColorAlpha(),
                    buttonTextColor = (template.buttonTextColor ?: template.colorText!!).adjustColorAlpha(),
                    buttonBackgroundColor = template.buttonBackgroundColor?.adjustColorOpacity(template.opacity),
                    buttonBorderColor = (template.buttonBorderColor ?: template.buttonTextColor ?: template.colorText)?.adjustColorOpacity(template.opacity),
                    clickUrl = replacePlaceholders(
                        template.clickUrl,
                        sessionWatcher,
                        profileWatcher,
                        deviceInfo,
                        theme
                    ),
                    image = template.imageUrl?.asImageUrl(),
                    imageFileName = template.imageFileName,
                    isButtonHidden = template.isButtonHidden,
                    useOnlyBackgroundImage = template.useOnlyBackgroundImage,
                    notUseGradient = template.notUseGradient,
                    regulatorsLogoUrl = template.regulatorsLogoUrl?.asImageUrl(),
                )
            }
            // Type 3 requires only caption among the text fields.
            3 -> {
                InfoBannerTemplateVO.Type3(
                    caption = template.caption!!,
                    buttonText = template.buttonText,
                    colorBackground = template.colorBackground?.adjustColorAlpha(),
                    colorText = template.colorText!!.adjustColorAlpha(),
                    subtitleColor = (template.subtitleColor ?: template.colorText!!).adjustColorAlpha(),
                    buttonTextColor = (template.buttonTextColor ?: template.colorText!!).adjustColorAlpha(),
                    buttonBackgroundColor = template.buttonBackgroundColor?.adjustColorOpacity(template.opacity),
                    buttonBorderColor = (template.buttonBorderColor ?: template.buttonTextColor ?: template.colorText)?.adjustColorOpacity(template.opacity),
                    clickUrl = replacePlaceholders(
                        template.clickUrl,
                        sessionWatcher,
                        profileWatcher,
                        deviceInfo,
                        theme
                    ),
                    image = template.imageUrl?.asImageUrl(),
                    imageFileName = template.imageFileName,
                    isButtonHidden = template.isButtonHidden,
                    useOnlyBackgroundImage = template.useOnlyBackgroundImage,
                    notUseGradient = template.notUseGradient,
                    regulatorsLogoUrl = template.regulatorsLogoUrl?.asImageUrl(),
                )
            }
            // Type 4 has no required text fields, keeps subtitle nullable, and adds a logo image.
            4 -> {
                InfoBannerTemplateVO.Type4(
                    subtitle = template.subtitle,
                    colorBackground = template.colorBackground?.adjustColorAlpha(),
                    colorText = template.colorText!!.adjustColorAlpha(),
                    subtitleColor = (template.subtitleColor ?: template.colorText!!).adjustColorAlpha(),
                    buttonTextColor = (template.buttonTextColor ?: template.colorText!!).adjustColorAlpha(),
                    buttonBackgroundColor = template.buttonBackgroundColor?.adjustColorOpacity(template.opacity),
                    buttonBorderColor = (template.buttonBorderColor ?: template.buttonTextColor ?: template.colorText)?.adjustColorOpacity(template.opacity),
                    clickUrl = replacePlaceholders(
                        template.clickUrl,
                        sessionWatcher,
                        profileWatcher,
                        deviceInfo,
                        theme
                    ),
                    image = template.imageUrl?.asImageUrl(),
                    imageFileName = template.imageFileName,
                    logoImage = template.logoImageUrl?.asImageUrl(),
                    isButtonHidden = template.isButtonHidden,
                    useOnlyBackgroundImage = template.useOnlyBackgroundImage,
                    notUseGradient = template.notUseGradient,
                    regulatorsLogoUrl = template.regulatorsLogoUrl?.asImageUrl(),
                )

            }
            // Type 5 takes the same fields as type 4.
            5 -> {
                InfoBannerTemplateVO.Type5(
                    subtitle = template.subtitle,
                    colorBackground = template.colorBackground?.adjustColorAlpha(),
                    colorText = template.colorText!!.adjustColorAlpha(),
                    subtitleColor = (template.subtitleColor ?: template.colorText!!).adjustColorAlpha(),
                    buttonTextColor = (template.buttonTextColor ?: template.colorText!!).adjustColorAlpha(),
                    buttonBackgroundColor = template.buttonBackgroundColor?.adjustColorOpacity(template.opacity),
                    buttonBorderColor = (template.buttonBorderColor ?: template.buttonTextColor ?: template.colorText)?.adjustColorOpacity(template.opacity),
                    clickUrl = replacePlaceholders(
                        template.clickUrl,
                        sessionWatcher,
                        profileWatcher,
                        deviceInfo,
                        theme
                    ),
                    image = template.imageUrl?.asImageUrl(),
                    imageFileName = template.imageFileName,
                    logoImage = template.logoImageUrl?.asImageUrl(),
                    isButtonHidden = template.isButtonHidden,
                    useOnlyBackgroundImage = template.useOnlyBackgroundImage,
                    notUseGradient = template.notUseGradient,
                    regulatorsLogoUrl = template.regulatorsLogoUrl?.asImageUrl(),
                )
            }
            // Type 6 replaces missing title or text with an empty string and missing background
            // with Color.TRANSPARENT. It builds no click URL and uses iconImage rather than
            // imageUrl.
            6 -> {
                InfoBannerTemplateVO.Type6(
                    title = template.title.orEmpty(),
                    text = template.text.orEmpty(),
                    colorBackground = template.colorBackground?.adjustColorAlpha() ?: Color.TRANSPARENT,
                    colorText = template.colorText!!.adjustColorAlpha(),
                    subtitleColor = (template.subtitleColor ?: template.colorText!!).adjustColorAlpha(),
                    buttonTextColor = (template.buttonTextColor ?: template.colorText!!).adjustColorAlpha(),
                    buttonBackgroundColor = template.buttonBackgroundColor?.adjustColorOpacity(template.opacity),
                    buttonBorderColor = (template.buttonBorderColor ?: template.buttonTextColor ?: template.colorText)?.adjustColorOpacity(template.opacity),
                    iconImage = template.iconImage?.asImageUrl(),
                    imageFileName = template.imageFileName,
                )
            }
            else -> {
                // An unknown type is logged as a warning and yields null, so the caller drops the
                // entity instead of failing.
                Timber.w("Unsupported template type: ${template.type}")
                null
            }
        }
    }

    /**
     * Wraps BannerCommonUtil.replacePlaceholders, binding both callbacks to the same session,
     * profile, device and theme. This keeps resolved placeholders and appended parameters
     * consistent with each other. A null clickUrl is passed through as is.
     */
    private fun replacePlaceholders(
        clickUrl: String?,
        sessionWatcher: ISessionController.Watcher,
        profileWatcher: IProfileController.Watcher,
        deviceInfo: IDeviceInfo,
        theme: AppTheme
    ): String {
        // The first callback maps a placeholder name to a value. The second receives the adjusted
        // URL and the parameters already present.
        return BannerCommonUtil.replacePlaceholders(
            rawString = clickUrl,
            resolvePlaceholder = { placeholder ->
                resolvePlaceholder(
                    placeholder = placeholder,
                    sessionWatcher = sessionWatcher,
                    profileWatcher = profileWatcher,
                    deviceInfo = deviceInfo,
                    theme = theme
                )
            },
            appendMissingParams = { adjustedUrl, presentParams ->
                BannerCommonUtil.appendMissingParams(
                    url = adjustedUrl,
                    presentParams = presentParams,
                    sessionWatcher = sessionWatcher,
                    profileWatcher = profileWatcher,
                    deviceInfo = deviceInfo,
                    theme = theme
                )
            }
        )
    }

    /**
     * Returns the value for a known placeholder name, or null for any unknown name. Names are
     * matched exactly and are case-sensitive. Both "lang" and "locale" resolve to
     * deviceInfo.localeISO2.
     */
    private fun resolvePlaceholder(
        placeholder: String,
        sessionWatcher: ISessionController.Watcher,
        profileWatcher: IProfileController.Watcher,
        deviceInfo: IDeviceInfo,
        theme: AppTheme,
    ): Any? {
        // Values are read live from the watchers, so "userName" gives null when no profile is
        // loaded.
        return when (placeholder) {
            "lang" -> deviceInfo.localeISO2
            "fsid" -> sessionWatcher.fsid
            "sysId" -> deviceInfo.sysId
            "userName" -> profileWatcher.profile?.name
            "clientId" -> profileWatcher.clientId
            "currencyCode" -> profileWatcher.currency.currencyCode
            "currencyFraction" -> profileWatcher.fracSize
            "theme" -> {
                // FonLight, ParibetDefault and FonRetro map to "main"; every other theme,
                // including any added later, maps to "dark".
                when(theme) {
                    AppTheme.FonLight -> "main"
                    AppTheme.ParibetDefault -> "main"
                    AppTheme.FonRetro -> "main"
                    else -> "dark"
                }
            }
            "locale" -> deviceInfo.localeISO2
            else -> null
        }
    }

    /**
     * Treats a fully transparent colour as opaque while keeping its RGB channels. For example,
     * 0x00FF8800 has alpha 0 and becomes 0xFFFF8800, while 0x80FF8800 keeps its alpha of 0x80.
     */
    private fun Int.adjustColorAlpha(): Int {
        // Unsigned shift-and-mask extraction; the mask removes sign extension from shr on colours
        // whose top bit is set.
        val alpha = (this shr 24) and 0xFF
        val red = (this shr 16) and 0xFF
        val green = (this shr 8) and 0xFF
        val blue = this and 0xFF

        // Only an alpha of exactly 0 is raised; any partial transparency is left as it is.
        val adjustedAlpha = if (alpha == 0) 255 else alpha

        // Color.argb reassembles the channels into a packed ARGB Int.
        return Color.argb(adjustedAlpha, red, green, blue)
    }

    /**
     * Discards the colour's own alpha and derives a new one from opacity.
     */
    private fun Int.adjustColorOpacity(opacity: Double?): Int {
        // opacity 0.5 gives 127, because 127.5 is truncated by toInt, and null gives 255. The
        // value is not clamped, so callers rely on opacity staying within 0.0 to 1.0.
        val alpha = ((opacity ?: 1.0)*255).toInt()
        // Only RGB is read here; the original alpha bits are ignored.
        val red = (this shr 16) and 0xFF
        val green = (this shr 8) and 0xFF
        val blue = this and 0xFF
        return Color.argb(alpha, red, green, blue)
    }

    /**
     * Builds the VO id from auth state, language and entity id. For example, true, "en", "42"
     * gives "authorised_banner_en_42". The same entity therefore gets a different id when the user
     * signs in or the language changes.
     */
    private fun getId(isSignedIn: Boolean, lang: String, id: String): String {
        // The "no_" prefix keeps signed-out ids distinct from signed-in ones for the same entity
        // and language.
        val prefix = if (isSignedIn) "authorised_" else "no_authorised_"
        return "${prefix}banner_${lang}_${id}"
    }
}
