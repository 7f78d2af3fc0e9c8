/*
 * Declares the contract for the user's settings, using the same Watcher, Consumer and Updater
 * split as the profile controller. Watcher pairs each settings group with an RxJava stream.
 * Consumer methods return nothing. Each Updater method returns a Single of FallibleInstance<Unit>,
 * so callers learn asynchronously whether it succeeded, without receiving a payload.
 */
package com.meldalor.core.profile.api.domain

import com.solrerix.core.common.data.Optional
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.profile.api.domain.data.MarketingSettings
import com.meldalor.core.profile.api.domain.data.PaymentFavoriteSumsSettings
import com.meldalor.core.profile.api.domain.data.SystemSettings
import com.meldalor.core.quotes.api.domain.BetSettings
import io.reactivex.Observable
import io.reactivex.Single
import kotlin.Unit

/**
 * Данные Настроек + их обновление
 */
interface IProfileSettingsController {

    val consumer: Consumer

    val updater: Updater

    val watcher: Watcher

    // Читаем и мониторим данные
    interface Watcher {

        /**
         * Bet and marketing settings are non-null, so an implementation needs values for them
         * before anything is accepted.
         */
        val betSettings: BetSettings
        val rxBetSettings: Observable<BetSettings>

        val rxSystemSettings: Observable<Optional<SystemSettings>>
        /**
         * Unlike the other snapshots, systemSettings is itself an Optional, so absence is read
         * through Optional here rather than through null.
         */
        val systemSettings: Optional<SystemSettings>

        val rxMarketingSettings: Observable<MarketingSettings>
        val marketingSettings: MarketingSettings

        /**
         * Favorite sums follow the nullable pattern: a nullable snapshot paired with an
         * Optional-wrapped stream.
         */
        val paymentFavoriteSumsSettings: PaymentFavoriteSumsSettings?
        val rxPaymentFavoriteSumsSettings: Observable<Optional<PaymentFavoriteSumsSettings>>
    }

    // Пишем данные
    interface Consumer {

        fun acceptBetSettings(betSettings: BetSettings)

        fun acceptSystemSettings(systemSettings: SystemSettings?)

        fun acceptPaymentFavoriteSumsSettings(settings: PaymentFavoriteSumsSettings?)

        fun acceptMarketingSettings(marketingSettings: MarketingSettings)
    }

    // Обновляем данные
    interface Updater {

        fun updateBetSettings(betSettings: BetSettings): Single<FallibleInstance<Unit>>

        fun updateSystemSettings(systemSettings: SystemSettings): Single<FallibleInstance<Unit>>

        fun updatePaymentFavoriteSumsSettings(settings: PaymentFavoriteSumsSettings): Single<FallibleInstance<Unit>>

        /**
         * Only the session lifetime update accepts null; every other update here takes a non-null
         * value.
         */
        fun updateSessionLifetime(sessionLifetimeMillis: Long?): Single<FallibleInstance<Unit>>

        fun updateHideBetsProfit(hideBetsProfit: Boolean): Single<FallibleInstance<Unit>>

        fun updateMarketingSettings(settings: MarketingSettings): Single<FallibleInstance<Unit>>

        fun updateLoyaltyHiddenNoticeIds(loyaltyHiddenNoticeIds: String): Single<FallibleInstance<Unit>>
    }
}
