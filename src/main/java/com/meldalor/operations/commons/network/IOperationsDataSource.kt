package com.meldalor.operations.commons.network

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.operations.api.network.data.HistoryOperationState
import com.meldalor.operations.api.network.data.OperationBetType
import com.meldalor.operations.api.network.query.HistoryCasinoItemDetailsResponse
import com.meldalor.operations.api.network.query.HistoryItemDetailsResponse
import com.meldalor.operations.api.network.query.LineCouponResponse
import com.meldalor.operations.commons.network.data.HistoryOperationBundle
import io.reactivex.Single

/** The account operations API: pages of operations, coupon details, the operations' bet types. */
interface IOperationsDataSource {
    /** The newest operations (as many as [limit], or a page), or the page after [state]. */
    fun operations(lang: String, state: HistoryOperationState? = null, limit: Int? = null): Single<HistoryOperationBundle>

    fun detailsLine(marker: String, keyBet: String): Single<FallibleInstance<LineCouponResponse>>

    fun detailsToto(marker: String): Single<FallibleInstance<HistoryItemDetailsResponse>>

    fun detailsCasino(marker: String): Single<HistoryCasinoItemDetailsResponse>

    fun betTypes(lang: String): Single<Map<String, OperationBetType>>
}
