/*
 * Builds the main settings list as view objects in display order: optional bet settings, the
 * language picker, visual settings, security and service sections for signed-in users, then debug
 * settings and the footer. Each section builder returns a short list, and map joins these lists.
 * Every divider and spacer takes its id suffix from one shared counter that map resets. The ids
 * therefore depend on the exact order of builder calls and of the arguments inside each listOf. In
 * discipline-selection mode the given visual items are returned as they are.
 */
package com.meldalor.feature.settings.impl.fon.ui.viewmodel.internal

import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.footer.api.FooterState
import com.meldalor.betting.api.ui.data.BetSettingsPayload
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.payload.PinSettingsPayload
import com.meldalor.core.commons.payload.ResponsibleGamingPayload
import com.meldalor.core.profile.api.domain.data.MarketingSettings
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.debugsettings.api.ui.data.DebugSettingsPayload
import com.meldalor.feature.settings.impl.fon.R
import com.meldalor.feature.settings.impl.fon.domain.data.MarketingToggle
import com.meldalor.feature.settings.impl.fon.ui.vo.LocalePickerVO
import com.meldalor.feature.settings.impl.fon.ui.vo.LocaleStateVO
import com.meldalor.feature.settings.impl.fon.ui.widget.MarketingToggleStateVO
import com.meldalor.feature.settings.impl.fon.ui.widget.SettingsHeaderVO
import com.meldalor.feature.settings.impl.fon.ui.widget.SimpleSettingsItemVO
import com.meldalor.footer.impl.fon.ext.toVoWithTopAndBottomDivider
import com.meldalor.passwordchange.api.ui.data.PasswordChangePayload
import com.meldalor.settings.api.ui.data.LocaleState
import com.meldalor.settings.api.ui.data.MarketingSettingsPayload
import com.meldalor.visualsettings.commons.data.VisualSettingsMode
import java.util.Locale

/**
 * Идентификаторы строк должны оставаться стабильными
 */
@Suppress("NOTHING_TO_INLINE")
internal object SettingsViewModelUtil {

    /**
     * Shared id suffix for all dividers and spacers. Each divider factory increments it, and so
     * does the closing block of the service section.
     */
    @Volatile
    private var dividerId = 0

    @Suppress("LongParameterList")
    fun map(
        appMetaInfo: IAppMetaInfo,
        isSignedIn: Boolean,
        communicationItems: List<String>,
        currentLocale: Locale,
        localeStates: List<LocaleState>,
        marketingSettings: MarketingSettings?,
        visualSettingsItems: List<IViewObject>,
        settingsMode: VisualSettingsMode,
        isPinCodeAvailable: Boolean,
        isResponsibleGamblingAvailable: Boolean,
        isDebugSettingsAvailable: Boolean,
        footerState: FooterState,
    ): List<IViewObject> = if (settingsMode == VisualSettingsMode.SELECT_DISCIPLINES) {
        // This mode skips the counter reset, every section and the footer.
        visualSettingsItems
    } else {
        // Сброс счетчика для идентификаторов делителей
        dividerId = 0

        val viewObjects = mutableListOf<IViewObject>()

        // Bet settings come first and only for this app variant. They use three counter values,
        // which shifts every later divider id by three.
        if (appMetaInfo.appVariant == AppVariant.PARIBET_RU) {
            viewObjects.addAll(createBetSettings())
        }

        if (isSignedIn) {
            // The language picker is shown only when there is more than one locale to choose from.
            if (localeStates.size > 1) {
                viewObjects.addAll(createLocaleSetting(currentLocale, localeStates))
            }

            // Example with one locale, PIN available and responsible gaming off. Visual uses
            // spacer_0. Security uses spacer_1, divider_2, divider_3 and divider_4. Service uses
            // spacer_5 and divider_6; its margin divider takes 7 but is dropped, then come
            // divider_8 and the 24dp block divider_9.
            viewObjects.addAll(createVisualSetting(isSignedIn, visualSettingsItems))
            viewObjects.addAll(createSecuritySetting(isPinCodeAvailable))
            viewObjects.addAll(
                createServiceSetting(
                    marketingToggles = getMarketingToggles(marketingSettings, communicationItems),
                    isResponsibleGamblingAvailable = isResponsibleGamblingAvailable,
                ),
            )
        } else {
            if (localeStates.size > 1) {
                viewObjects.addAll(createLocaleSetting(currentLocale, localeStates))
            }

            // Signed-out users get no security or service sections, and their visual block has no
            // header.
            viewObjects.addAll(createVisualSetting(isSignedIn, visualSettingsItems))
        }

        // The debug entry sits between two spacers and uses two counter values.
        if (isDebugSettingsAvailable) {
            viewObjects.addAll(
                listOf(
                    getSpaceDivider(),
                    SimpleSettingsItemVO(
                        id = "debug_settings",
                        title = IStringVO.Resource(R.string.section_debug_settings),
                        payload = DebugSettingsPayload(),
                    ),
                    getSpaceDivider(),
                ),
            )
        }

        // Disabled adds nothing; Enabled appends the footer objects after every other item.
        when (footerState) {
            is FooterState.Disabled -> Unit
            is FooterState.Enabled -> viewObjects += footerState.toVoWithTopAndBottomDivider()
        }

        viewObjects
    }

    private fun createBetSettings(): List<IViewObject> = listOf(
        getSpaceDivider(),
        getDivider(),
        SimpleSettingsItemVO(
            id = "bet_settings",
            title = IStringVO.Resource(R.string.bet_settings),
            payload = BetSettingsPayload(),
        ),
        getDivider(),
    )

    private fun createLocaleSetting(
        currentLocale: Locale,
        locales: List<LocaleState>,
    ): List<IViewObject> {
        // The picker payload holds the current locale and the full list of states; building it
        // uses no divider ids.
        val locale = LocalePickerVO(
            currentLocale = currentLocale,
            locales = locales,
        )

        return listOf(
            getSpaceDivider(),
            getDivider(),
            LocaleStateVO(
                id = "locale_settings_state",
                title = IStringVO.Resource(R.string.settings_locale_setup_title_language),
                payload = locale,
            ),
            getDivider(),
        )
    }

    /**
     * The header is added only for signed-in users. listOfNotNull drops the null, and the given
     * visual items follow unchanged.
     */
    private fun createVisualSetting(
        isSignedIn: Boolean,
        visualSettingsItems: List<IViewObject>,
    ): List<IViewObject> = listOfNotNull(
        getSpaceDivider(),
        if (!isSignedIn) {
            null
        } else {
            SettingsHeaderVO(
                id = "visual_settings_header",
                title = IStringVO.Resource(R.string.settings_section_visual),
            )
        },
        *visualSettingsItems.toTypedArray(),
    )

    /**
     * A 1dp line follows the header. The PIN row and its inset divider appear together, while the
     * password row is always present.
     */
    private fun createSecuritySetting(isPinCodeAvailable: Boolean): List<IViewObject> = listOfNotNull(
        getSpaceDivider(),
        SettingsHeaderVO(
            id = "header_security_settings",
            title = IStringVO.Resource(R.string.settings_section_security),
        ),
        getDivider(),
        if (!isPinCodeAvailable) {
            null
        } else {
            SimpleSettingsItemVO(
                id = "pin_code_settings",
                title = IStringVO.Resource(R.string.settings_section_security_pin_code_subheader),
                payload = PinSettingsPayload(),
            )
        },
        // Делитель создаётся всегда, чтобы счетчик идентификаторов не зависел от флага
        getDividerWithMargin().takeIf { isPinCodeAvailable },
        SimpleSettingsItemVO(
            id = "password_settings",
            title = IStringVO.Resource(R.string.section_password_reset),
            payload = PasswordChangePayload(),
        ),
        getDivider(),
    )

    /**
     * Marketing rows sit after the header's divider and before the responsible-gaming part. The
     * section ends with a 1dp line and a 24dp block in the page colour.
     */
    private fun createServiceSetting(
        marketingToggles: List<MarketingToggleStateVO>,
        isResponsibleGamblingAvailable: Boolean,
    ): List<IViewObject> {
        // Built before the listOf call, so it uses no divider ids.
        val marketingItems = getMarketingItemsArray(marketingToggles)

        // As in the security section, getDividerWithMargin is called even when responsible gaming
        // is off, so the counter advances either way.
        return listOfNotNull(
            getSpaceDivider(),
            SettingsHeaderVO(
                id = "header_service_settings",
                title = IStringVO.Resource(R.string.settings_section_service),
            ),
            getDivider(),
            *marketingItems,
            getDividerWithMargin().takeIf { isResponsibleGamblingAvailable },
            if (!isResponsibleGamblingAvailable) {
                null
            } else {
                SimpleSettingsItemVO(
                    id = "responsible_gaming_settings",
                    title = IStringVO.Resource(R.string.drawer_responsible_gaming),
                    payload = ResponsibleGamingPayload(),
                )
            },
            getDivider(),
            DividerVO.Horizontal(
                id = "security_service_settings_divider_${dividerId++}",
                height = ISizeVO.Dip(24),
                backgroundColor = IColorVO.Attribute(R.attr.color_bg_page_100),
            ),
        )
    }

    /**
     * Same mapping as the marketing screen uses: unknown strings are dropped, GENERAL and EMAIL
     * read the email flag, and null settings give no toggles.
     */
    private fun getMarketingToggles(
        marketingSettings: MarketingSettings?,
        communicationItems: List<String>,
    ): List<MarketingToggleStateVO> {
        marketingSettings ?: return emptyList()

        val toggles = communicationItems.mapNotNull(MarketingToggle::fromJsonValue)
        return toggles.mapIndexed { index, toggle ->
            val isActive = when (toggle) {
                MarketingToggle.GENERAL,
                MarketingToggle.EMAIL,
                -> marketingSettings.isEmailAdvertAccepted
                MarketingToggle.SMS -> marketingSettings.isSmsAdvertAccepted
                MarketingToggle.PUSH -> marketingSettings.isPushAdvertAccepted
                MarketingToggle.CALL -> marketingSettings.isCallAdvertAccepted
                MarketingToggle.IN_APP -> marketingSettings.isInAppAdvertAccepted
            }
            MarketingToggleStateVO(
                id = "marketing_toggle_${toggle.name}",
                type = toggle,
                isEnabled = isActive,
                needsDivider = toggles.size > 1 && index != toggles.lastIndex,
            )
        }
    }

    private fun getMarketingItemsArray(
        marketingToggles: List<MarketingToggleStateVO>,
    ): Array<IViewObject> {
        // More than one toggle collapses into a single entry carrying MarketingSettingsPayload.
        // Zero or one toggle is shown inline; for example, [SMS] alone gives that toggle row
        // itself, with needsDivider false.
        val marketingItems = if (marketingToggles.size > 1) {
            arrayOf<IViewObject>(
                SimpleSettingsItemVO(
                    id = "marketing_settings",
                    title = IStringVO.Resource(R.string.settings_section_service_marketing_title),
                    payload = MarketingSettingsPayload(),
                ),
            )
        } else {
            marketingToggles.toTypedArray<IViewObject>()
        }

        return marketingItems
    }

    /**
     * Full-width 1dp grey line.
     */
    private fun getDivider(): DividerVO = DividerVO.Horizontal(
        id = "security_service_settings_divider_${dividerId++}",
        height = ISizeVO.Dip(1),
        color = IColorVO.Attribute(R.attr.color_bg_grey_500_20),
    )

    /**
     * 16dp block in the page background colour that separates sections; it has its own prefix but
     * shares the counter.
     */
    private fun getSpaceDivider(): DividerVO = DividerVO.Horizontal(
        id = "security_service_settings_spacer_${dividerId++}",
        height = ISizeVO.Dip(16),
        backgroundColor = IColorVO.Attribute(R.attr.color_bg_page_100),
    )

    /**
     * 1dp line inset by 16dp on both sides over the content background, used between rows inside a
     * section.
     */
    private fun getDividerWithMargin(): DividerVO = DividerVO.Horizontal(
        id = "security_service_settings_divider_${dividerId++}",
        height = ISizeVO.Dip(1),
        paddingStart = ISizeVO.Dip(16), paddingEnd = ISizeVO.Dip(16),
        color = IColorVO.Attribute(R.attr.color_bg_grey_500_20),
        backgroundColor = IColorVO.Attribute(R.attr.color_bg_content_100),
    )
}
