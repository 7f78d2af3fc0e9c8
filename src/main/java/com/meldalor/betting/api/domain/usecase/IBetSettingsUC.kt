package com.meldalor.betting.api.domain.usecase

import com.solrerix.core.common.data.Optional
import com.meldalor.betting.api.ui.event.InternalBetSettingUIEvent
import com.meldalor.betting.api.ui.vo.BetSettingsDimmingOptionVO
import com.meldalor.betting.api.ui.vo.BetSettingsVO
import com.meldalor.betting.api.ui.vo.FavoriteBetsSettingsVO
import com.meldalor.core.money.api.domain.GoldBet
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * The bet settings screen's data: the settings with their stake limits, what is dimmed for a
 * signed-out or restricted client, the gold bet; edits from the screen and their saving.
 */
interface IBetSettingsUC {
    val rxIsUserAuthorized: Observable<Boolean>

    /** Empty while the profile does not say whether the gold bet is allowed. */
    val rxGoldBet: Observable<Optional<GoldBet>>

    val rxBetSettings: Observable<BetSettingsVO>

    val rxDimmingOption: Observable<BetSettingsDimmingOptionVO>

    /** Takes an edit and stores the settings on the device. */
    fun handleUiEvent(event: InternalBetSettingUIEvent): Completable

    /** Stores the settings for the client (on the device and at the server). */
    fun overwriteBetSettingsIfPossible(favoriteBetsSettings: FavoriteBetsSettingsVO?): Completable
}
