/*
 * Defines the bet-settings contract as three role views of one controller. Consumer pushes
 * settings and the last known stake in, Watcher reads current values or observes changes, and
 * Updater syncs or overwrites settings for a client. Updater calls return Completable, so they do
 * nothing until subscribed.
 */
package com.meldalor.betting.api.domain.controller

import com.solrerix.core.common.data.Optional
import com.meldalor.core.quotes.api.domain.BetSettings
import io.reactivex.Completable
import io.reactivex.Observable
import java.math.BigDecimal

interface IBetPreferencesController {
    val consumer: Consumer
    val watcher: Watcher
    val updater: Updater

    interface Updater {
        /**
         * Both the client id and the remote settings may be null here, unlike the two overwrite
         * methods, which require both.
         */
        fun syncBetSettings(clientId: Long?, remoteBetSettings: BetSettings?): Completable
        fun overwriteLocalBetSettings(clientId: Long, betSettings: BetSettings): Completable
        fun overwriteBetSettings(clientId: Long, betSettings: BetSettings): Completable
    }

    interface Watcher {
        /**
         * Wrapped in Optional because RxJava 2 streams cannot emit null, so absent settings arrive
         * as an empty Optional.
         */
        val rxBetSettings: Observable<Optional<BetSettings>>
        val betSettings: BetSettings?
        val lastKnownStake: BigDecimal?
    }

    interface Consumer {
        fun acceptBetSettings(betSettings: BetSettings?)
        fun acceptLastKnownStake(stake: BigDecimal?)
    }
}
