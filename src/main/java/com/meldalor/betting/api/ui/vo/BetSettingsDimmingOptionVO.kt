package com.meldalor.betting.api.ui.vo

/** What the bet settings screen dims: everything (signed out or betting restricted) or nothing. */
sealed class BetSettingsDimmingOptionVO {
    data class DimAll(val topShadowIsShown: Boolean, val useBettingTermsV2: Boolean) : BetSettingsDimmingOptionVO()
    object DimNothing : BetSettingsDimmingOptionVO()
}
