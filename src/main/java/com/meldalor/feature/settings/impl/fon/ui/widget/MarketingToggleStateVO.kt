package com.meldalor.feature.settings.impl.fon.ui.widget

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.feature.settings.impl.fon.domain.data.MarketingToggle

/**
 * One marketing consent row: the toggle it shows, whether the consent is on, and whether a divider
 * follows it.
 */
data class MarketingToggleStateVO(
    val id: String,
    val type: MarketingToggle,
    val isEnabled: Boolean,
    val needsDivider: Boolean,
) : IViewObject
