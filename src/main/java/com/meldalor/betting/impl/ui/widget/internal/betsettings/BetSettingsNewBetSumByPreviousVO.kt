package com.meldalor.betting.impl.ui.widget.internal.betsettings

/** The "new stake as the previous one" switch: whether it is on, and which terms label it. */
data class BetSettingsNewBetSumByPreviousVO(
    val isChecked: Boolean,
    val useBettingTermsV2: Boolean,
)
