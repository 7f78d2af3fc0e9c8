package com.meldalor.betting.api.domain.provider

import com.meldalor.core.quotes.api.domain.BetSettings
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

/** Bet settings kept on the device per client, with whether they match the profile's copy. */
interface ILocalPreferencesProvider {

    /** True while nothing is kept for the client. */
    fun isBetSettingsInSync(clientId: Long): Single<Boolean>

    /** Completes empty when nothing is kept for the client. */
    fun getBetSettings(clientId: Long): Maybe<BetSettings>

    fun updateBetSettings(settings: BetSettings, inSync: Boolean, clientId: Long): Completable
}
