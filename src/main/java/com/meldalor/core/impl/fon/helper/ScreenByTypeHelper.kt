/*
 * Maps a screen type string to the TypedScreen that should be opened. Rules and terms open as
 * native content when their feature flag is on, and as a web page otherwise. Other known types map
 * to fixed external URLs or to info-page aliases, and unknown types are tried as aliases directly.
 * Every web screen is built by screenByUrl, which returns null when there is no URL, so callers
 * must handle a null result.
 */
package com.meldalor.core.impl.fon.helper

import com.solrerix.domain.native_content.model.rule.NativeRuleType
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.native_content.api.NativeContentPayloadV2
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.domain.TypedScreen
import com.meldalor.core.commons.domain.datasource.IInfoPageDataSource
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.R

class ScreenByTypeHelper(
    private val appFeatures: IAppFeatures,
    private val appMetaInfo: IAppMetaInfo,
    private val infoPageDataSource: IInfoPageDataSource,
    private val themeManager: IThemeManager,
    private val deviceInfo: IDeviceInfo
) {

    /**
     * Several inputs share one target: "tac" resolves like "terms-and-conditions", "agreement"
     * like "consent", "privacy" like "privacy-policy", and "cardHolderAgreement" like "dogovor".
     * Fixed-URL types are marked external.
     */
    fun getScreenByType(type: String): TypedScreen? {
        return when (type) {
            "rules" -> {
                // The native screen takes the tablet flag from app meta info. The payload's false
                // argument is the same for rules and terms.
                if (appFeatures.nativeRules.isEnabled) {
                    TypedScreen.Native(
                        appMetaInfo.isTablet,
                        NativeContentPayloadV2(
                            NativeRuleType.RULE,
                            false
                        )
                    )
                } else {
                    screenByInfoPageAlias(
                        type,
                        IStringVO.Resource(R.string.section_rules)
                    )
                }
            }
            "terms-and-conditions", "tac" -> {
                // The fallback uses the canonical "terms-and-conditions" alias, so "tac" needs no
                // alias of its own in the data source.
                if (appFeatures.nativeTermsAndConditions.isEnabled) {
                    TypedScreen.Native(
                        appMetaInfo.isTablet,
                        NativeContentPayloadV2(
                            NativeRuleType.TERMS_AND_CONDITIONS,
                            false
                        )
                    )
                } else {
                    screenByInfoPageAlias(
                        "terms-and-conditions",
                        IStringVO.Resource(R.string.section_terms_and_conditions)
                    )
                }
            }
            "oferta" -> screenByUrl(
                "https://static.qiwi.com/ru/doc/oferta_lk.pdf",
                IStringVO.Resource(R.string.section_public_offer),
                isExternal = true
            )
            "agreement", "consent" -> screenByInfoPageAlias(
                "consent",
                IStringVO.Resource(R.string.section_user_consent)
            )
            "dogovor", "cardHolderAgreement" -> {
                // The FON_GR variant reads a different alias but keeps the same card-holder
                // agreement title.
                val alias = when {
                    appMetaInfo.appVariant == AppVariant.FON_GR -> "viva_wallet_agreement"
                    else -> "dogovor"
                }

                screenByInfoPageAlias(
                    alias,
                    IStringVO.Resource(R.string.section_card_holder_agreement)
                )
            }
            "privacy-policy", "privacy" -> screenByInfoPageAlias(
                "privacy-policy",
                IStringVO.Resource(R.string.section_privacy_policy)
            )
            "pariConsent" -> screenByUrl(
                "https://www.sportsbook.example/pages/consent",
                IStringVO.Resource(R.string.section_user_consent),
                isExternal = true
            )
            else -> screenByInfoPageAlias(type, IStringVO.Plain(""))
        }
    }

    /**
     * The URL is looked up by alias together with the current theme id, so one alias can give a
     * different page for each theme. Every caller here keeps isExternal false.
     */
    private fun screenByInfoPageAlias(
        alias: String, title: IStringVO,
        isExternal: Boolean = false
    ): TypedScreen.Url? {
        val url = infoPageDataSource.getInfoPageUrl(alias, themeManager.getThemeId())
        return screenByUrl(url, title, isExternal)
    }

    /**
     * A null URL gives a null screen and no error. Every screen built here copies the tablet flag
     * from app meta info.
     */
    private fun screenByUrl(
        url: String?,
        title: IStringVO,
        isExternal: Boolean = false
    ): TypedScreen.Url? {
        return url?.let {
            TypedScreen.Url(appMetaInfo.isTablet, url, title, isExternal)
        }
    }
}
