/*
 * Each subclass carries one edit together with its new value, so a handler switches on the type
 * and applies that value.
 */
package com.meldalor.betting.api.ui.event

import com.meldalor.betting.api.ui.vo.FavoriteBetsSettingsVO
import com.meldalor.core.money.api.domain.Amount
import com.meldalor.core.quotes.api.domain.ApplyQuotesChangesType
import com.meldalor.core.quotes.api.domain.BetSettings

/**
 * An edit made on the bet settings screen.
 */
sealed class InternalBetSettingUIEvent {
    data class FastBetSwitched(val isEnabled: Boolean) : InternalBetSettingUIEvent()
    data class FastBetInputChanged(val amount: Amount) : InternalBetSettingUIEvent()
    data class ApplyChangesTypeChanged(val type: ApplyQuotesChangesType) : InternalBetSettingUIEvent()
    /**
     * Both favourite lists travel together in one VO, the percents and the absolute sums, so this
     * one event replaces the pair at once.
     */
    data class FavoriteBetSumsChanged(val sums: FavoriteBetsSettingsVO) : InternalBetSettingUIEvent()
    data class FavoriteBetTypeChanged(val type: BetSettings.FavoriteBetType) : InternalBetSettingUIEvent()
    data class ClearCouponSwitched(val isEnabled: Boolean) : InternalBetSettingUIEvent()
    data class NewBetSumByPreviousSwitched(val isEnabled: Boolean) : InternalBetSettingUIEvent()
    data class HandicapTotalChangesSwitched(val isEnabled: Boolean) : InternalBetSettingUIEvent()
    data class GoldBetStateChanged(val isOn: Boolean) : InternalBetSettingUIEvent()
    /**
     * An object because the click carries no value; every use is the same instance.
     */
    object BetSellClicked : InternalBetSettingUIEvent()
}
