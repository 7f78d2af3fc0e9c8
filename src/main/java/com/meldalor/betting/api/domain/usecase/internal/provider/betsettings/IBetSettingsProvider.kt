/*
 * Declares the bet-settings contract: settings state as a stream, settings as both a stream and a
 * nullable snapshot, change settings, and read/write slots for a bonus free-bet id and the last
 * stake.
 */
package com.meldalor.betting.api.domain.usecase.internal.provider.betsettings

import com.solrerix.core.common.data.Optional
import com.meldalor.core.quotes.api.domain.ApplyQuotesChangesType
import com.meldalor.core.quotes.api.domain.BetChangeSettings
import com.meldalor.core.quotes.api.domain.BetSettings
import com.meldalor.coupon.api.domain.data.BetSettingsState

import io.reactivex.Completable
import io.reactivex.Observable

import java.math.BigDecimal

interface IBetSettingsProvider {

    val rxBetSettingsState: Observable<BetSettingsState>
    fun overrideApplyChangesType(overriddenApplyChangesType: ApplyQuotesChangesType?): Completable

    /**
     * The stream wraps settings in Optional because RxJava 2 cannot emit null, while betSettings
     * uses a Kotlin null for the same absence.
     */
    val rxBetSettings: Observable<Optional<BetSettings>>
    val betSettings: BetSettings?

    fun getBonusFreeBetIdForUse(): String?
    fun setBonusFreeBetIdForUse(value: String?)

    val rxBetChangeSettings: Observable<BetChangeSettings>

    /**
     * The stake remembered from the last bet; null when there is none.
     */
    fun getLastKnownStake(): BigDecimal?
    fun setLastKnownStake(value: BigDecimal?)
}
