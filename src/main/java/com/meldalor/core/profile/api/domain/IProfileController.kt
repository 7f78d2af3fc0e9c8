/*
 * Declares the contract for user profile data, split into three views. Watcher exposes each field
 * as an RxJava stream and usually also as a current value. Consumer pushes new values in. Updater
 * refreshes everything delivered with the profile bundle. Nullable fields are streamed wrapped in
 * Optional because RxJava 2 streams cannot emit null, while their snapshot counterparts are plain
 * nullable types.
 */
package com.meldalor.core.profile.api.domain

import com.solrerix.core.common.data.Optional
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.currency.api.domain.ICurrency
import com.meldalor.core.money.api.domain.Balance
import com.meldalor.core.money.api.domain.TotalBetsProfit
import com.meldalor.core.profile.api.domain.data.ProfileBundle
import com.meldalor.core.profile.api.domain.data.UserProfile
import com.meldalor.core.session.api.domain.data.SessionInfo
import io.reactivex.Observable
import io.reactivex.Single
import java.math.BigDecimal

/**
 * Управление данными о юзере. Каждая группа полей поступает и обновляется отдельно.
 */
interface IProfileController {

    val consumer: Consumer

    val updater: Updater

    val watcher: Watcher

    // Читаем/мониторим
    interface Watcher {

        val rxProfile: Observable<Optional<UserProfile>>
        val profile: UserProfile?

        val rxClientId: Observable<Optional<Long>>
        val clientId: Long?

        val rxCurrency: Observable<ICurrency>
        /**
         * Currency, fraction size and balance are non-null in both stream and snapshot form, so an
         * implementation must supply a value even before any data has been accepted.
         */
        val currency: ICurrency

        val rxFracSize: Observable<Int>
        val fracSize: Int

        /**
         * Segments have only a stream form, with no snapshot property beside it.
         */
        val rxSegments: Observable<Optional<Set<String>>>

        val rxBalance: Observable<Balance>
        val balance: Balance

        val rxGoldBetAllowed: Observable<Optional<Boolean>>
        val goldBetAllowed: Boolean?

        val rxBetRoundAccuracy: Observable<Optional<Double>>
        val betRoundAccuracy: Double?

        val rxTotalBetsProfit: Observable<Optional<TotalBetsProfit>>
    }

    // Пишем
    interface Consumer {
        fun acceptSessionInfo(sessionInfo: SessionInfo?)

        // Юзерская инфа
        fun acceptUserProfile(userProfile: UserProfile?)

        fun acceptSegments(items: Set<String>?)

        fun incrementBalanceBy(sum: BigDecimal)

        // Все важное из баланса, что надо сохранять и обновлять
        fun acceptBalance(balance: Balance?)

        /**
         * The three period limits are independently nullable, so one call can carry some limits
         * and leave the others null.
         */
        fun acceptNewDepositLimits(startTimeMillis: Long,
                                   limit1Day: Double?,
                                   limit7Days: Double?,
                                   limit1Month: Double?)

        fun acceptBetRoundAccurary(betRoundAccuracy: Double?)
    }

    // Все данные по профилю. Обновление данных
    interface Updater {

        // Обновить все данные по юзеру, которые поступают в составе бандла
        fun profile(): Single<FallibleInstance<ProfileBundle>>
    }
}
