/*
 * Defines the contract for the bet settings view-model delegate. LiveData getters expose the
 * settings state, whether the user is authorized, the dimming option and an optional gold bet. A
 * SingleLiveEvent carries bet-sell change options. The remaining methods accept UI events, a new
 * sell option, and a request to overwrite the settings.
 */
package com.meldalor.betting.impl.ui.delegate

import androidx.lifecycle.LiveData

import com.solrerix.core.common.data.Optional
import com.meldalor.betting.api.ui.event.InternalBetSettingUIEvent
import com.meldalor.betting.api.ui.vo.BetSettingsDimmingOptionVO
import com.meldalor.betting.api.ui.vo.FavoriteBetsSettingsVO
import com.meldalor.betting.commons.ui.vo.GoldBetStateVO
import com.meldalor.betting.impl.ui.state.BetSettingsState
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.quotes.api.domain.BetSellChangeOption

internal interface IBetSettingsVMDelegate {

  fun getBetSellEvent(): SingleLiveEvent<BetSellChangeOption>

  fun getBetSettings(): LiveData<BetSettingsState>

  fun isUserAuthorized(): LiveData<Boolean>

  fun getDimmingOption(): LiveData<BetSettingsDimmingOptionVO>

  fun getGoldBet(): LiveData<Optional<GoldBetStateVO>>

  fun handleUiEvent(uiEvent: InternalBetSettingUIEvent)

  fun setNewBetSellChangeOption(change: BetSellChangeOption)

  /**
   * Because of the default null, callers can request an overwrite without supplying favorite bet
   * settings.
   */
  fun overwriteBetSettingsIfPossible(favoriteBetsSettings: FavoriteBetsSettingsVO? = null)
}
