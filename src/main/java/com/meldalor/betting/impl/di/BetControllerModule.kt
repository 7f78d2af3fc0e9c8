/*
 * Wires BetController behind the IBetController interface. Every argument of provideBetController
 * is passed straight through. The only value built here is the string config of four resource ids,
 * so the messages for an unknown bet result, a lost connection, a failed bet and a failed coupon
 * sale are chosen in this module, not in the controller.
 */
package com.meldalor.betting.impl.di

import android.content.Context
import com.meldalor.R
import com.meldalor.betting.api.domain.controller.IBetController
import com.meldalor.betting.commons.domain.controller.BetController
import com.meldalor.betting.commons.network.IBetDataSource
import com.meldalor.core.api.data.cashe.ICacheFactory
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.coupon.commons.network.ICouponSellDataSource
import com.meldalor.history.api.domain.repository.IHistoryRepositoryRx

/** Provides the bet controller on the bet and coupon-sale data sources, with its error texts. */
class BetControllerModule {
    /**
     * The arguments do not follow this method's parameter order. BetController takes the
     * coupon-sale data source before the profile watcher, then the string config, then the cache
     * factory and history repository. Changing a parameter means keeping that order in the
     * constructor call.
     */
    fun provideBetController(
        context: Context,
        localeManager: ILocaleManager,
        betDataSource: IBetDataSource,
        profileWatcher: IProfileController.Watcher,
        couponSellDataSource: ICouponSellDataSource,
        cacheFactory: ICacheFactory,
        historyRepository: IHistoryRepositoryRx,
        appFeatures: IAppFeatures
    ): IBetController = BetController(
        context,
        localeManager,
        betDataSource,
        couponSellDataSource,
        profileWatcher,
        BetController.BetControllerStringConfig(
            betResultUnknownErrorMessageId = R.string.bet_result_unknown_error,
            connectionLostWhileBettingErrorMessageId = R.string.bet_connection_lost_error,
            betFailedErrorMessageId = R.string.bet_failed_error,
            betSellUnknownErrorMessageId = R.string.bet_sell_unknown_error
        ),
        cacheFactory,
        historyRepository
    )
}
