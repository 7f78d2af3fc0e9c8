/*
 * Builds the view objects for the marketing consent screen: one toggle row for each recognised
 * channel, each row followed by a divider, then the footer when it is enabled. map resets the
 * shared divider counter, reads each toggle's state from MarketingSettings and hands the rows to
 * the builder that places the dividers. A signed-out user or null settings give an empty list.
 */
package com.meldalor.feature.settings.impl.fon.ui.viewmodel.internal

import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.footer.api.FooterState
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.profile.api.domain.data.MarketingSettings
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.feature.settings.impl.fon.R
import com.meldalor.feature.settings.impl.fon.domain.data.MarketingToggle
import com.meldalor.feature.settings.impl.fon.ui.widget.MarketingToggleStateVO
import com.meldalor.footer.impl.fon.ext.toVoWithTopAndBottomDivider

/**
 * Идентификаторы строк должны оставаться стабильными
 */
@Suppress("NOTHING_TO_INLINE")
internal object MarketingSettingsViewModelUtil {

    /**
     * Id suffix for the full-width closing divider; map resets it to 0, so the ids start from the
     * same value on every build.
     */
    @Volatile
    private var dividerId = 0

    fun map(
        isSignedIn: Boolean,
        communicationItems: List<String>,
        marketingSettings: MarketingSettings?,
        footerState: FooterState,
    ): List<IViewObject> {
        // Сброс счетчика для идентификаторов делителей
        dividerId = 0

        // A signed-out user gets an empty list, without the footer.
        return if (!isSignedIn) {
            emptyList()
        } else {
            createMarketingSettings(
                marketingToggles = getMarketingToggles(marketingSettings, communicationItems),
                footerState = footerState,
            )
        }
    }

    private fun createMarketingSettings(
        marketingToggles: List<MarketingToggleStateVO>,
        footerState: FooterState,
    ): List<IViewObject> = marketingToggles.getMarketingItemsArray(
        DividerVO.Horizontal(
            id = "settings_divider",
            color = IColorVO.Attribute(attrRes = R.attr.color_bg_grey_500_20),
            backgroundColor = IColorVO.Attribute(attrRes = R.attr.color_bg_content_100),
            height = ISizeVO.Dip(1),
            paddingStart = ISizeVO.Dip(16), paddingEnd = ISizeVO.Dip(16),
        ),
    ).run {
        // The footer is added only when there is at least one row; an empty array gives an empty
        // list whatever the footer state.
        when {
            isEmpty() -> listOfNotNull(*this)
            footerState is FooterState.Disabled -> listOfNotNull(*this)
            footerState is FooterState.Enabled -> listOfNotNull(*this) + footerState.toVoWithTopAndBottomDivider()
            else -> throw NoWhenBranchMatchedException()
        }
    }

    private fun getMarketingToggles(
        marketingSettings: MarketingSettings?,
        communicationItems: List<String>,
    ): List<MarketingToggleStateVO> {
        // Null settings mean no toggles, and so, through the empty-array branch, no footer either.
        marketingSettings ?: return emptyList()

        // Strings that fromJsonValue cannot map are dropped, and the order of communicationItems
        // is kept; a repeated channel gives two rows with the same id.
        val toggles = communicationItems.mapNotNull(MarketingToggle::fromJsonValue)
        return toggles.mapIndexed { index, toggle ->
            val isActive = when (toggle) {
                // GENERAL and EMAIL both read the email flag.
                MarketingToggle.GENERAL,
                MarketingToggle.EMAIL,
                -> marketingSettings.isEmailAdvertAccepted
                MarketingToggle.SMS -> marketingSettings.isSmsAdvertAccepted
                MarketingToggle.PUSH -> marketingSettings.isPushAdvertAccepted
                MarketingToggle.CALL -> marketingSettings.isCallAdvertAccepted
                MarketingToggle.IN_APP -> marketingSettings.isInAppAdvertAccepted
            }
            // needsDivider is false for a single toggle and for the last toggle; three toggles
            // give true, true, false.
            MarketingToggleStateVO(
                id = "marketing_toggle_${toggle.name}",
                type = toggle,
                isEnabled = isActive,
                needsDivider = toggles.size > 1 && index != toggles.lastIndex,
            )
        }
    }

    private fun List<MarketingToggleStateVO>.getMarketingItemsArray(dividerVO: DividerVO.Horizontal): Array<IViewObject> {
        val marketingItems = mutableListOf<IViewObject>()
        forEachIndexed { index, item ->
            marketingItems += item
            // A copy of the padded template, named by row index, goes between rows; a full-width
            // divider goes after the last row. For [SMS, PUSH] the list is SMS,
            // settings_divider_0, PUSH, settings_divider_large_0.
            if (index != lastIndex) {
                marketingItems += dividerVO.copy(id = "settings_divider_$index")
            } else {
                marketingItems += getDivider()
            }
        }

        return marketingItems.toTypedArray()
    }

    /**
     * Full-width 1dp divider with no padding; its id comes from the shared counter.
     */
    private fun getDivider(): DividerVO = DividerVO.Horizontal(
        id = "settings_divider_large_${dividerId++}",
        color = IColorVO.Attribute(attrRes = R.attr.color_bg_grey_500_20),
        backgroundColor = IColorVO.Attribute(attrRes = R.attr.color_bg_content_100),
        height = ISizeVO.Dip(1),
    )
}
