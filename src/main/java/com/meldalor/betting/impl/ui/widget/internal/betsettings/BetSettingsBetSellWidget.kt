package com.meldalor.betting.impl.ui.widget.internal.betsettings

import android.content.Context
import android.util.AttributeSet
import com.meldalor.core.commons.ui.view.custom.view.BaseLinearLayout

/**
 * The bet settings' bet sell row. Nothing in the program takes the bet settings' bet sell event
 * (`BetSettingsVMDelegate.getBetSellEvent`), so the row stays hidden (README).
 */
class BetSettingsBetSellWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseLinearLayout(
    context, attrs, defStyleAttr
)
