package com.solrerix.bets.impl.network

import com.meldalor.core.api.data.FallibleInstance
import com.solrerix.bets.api.domain.data.BetTypeFilter
import com.solrerix.bets.impl.network.query.GetBetTypesResponse
import com.solrerix.bets.impl.network.query.GetCouponsResponse
import io.reactivex.Single

/** The bets history API (clientsapi `betsHistory/...`) of the signed-in client. */
internal interface IBettingHistoryDataSource {
    /** The newest page. */
    fun getLastCoupons(filter: List<BetTypeFilter>): Single<FallibleInstance<GetCouponsResponse>>

    /** The page of older coupons after [lastMaxNotCalculatedSequenceId]. */
    fun getPrevCoupons(lastMaxNotCalculatedSequenceId: String, filter: List<BetTypeFilter>): Single<FallibleInstance<GetCouponsResponse>>

    /** The coupons changed after [lastMaxLoadedVersion]. */
    fun getCouponsUpdates(
        lastMaxLoadedVersion: String,
        lastMaxNotCalculatedSequenceId: String,
        filter: List<BetTypeFilter>,
    ): Single<FallibleInstance<GetCouponsResponse>>

    fun getBetTypes(lang: String, version: String): Single<FallibleInstance<GetBetTypesResponse>>
}
