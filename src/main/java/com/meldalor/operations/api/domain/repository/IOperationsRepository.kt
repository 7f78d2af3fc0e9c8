/*
 * Declares the data source of the operations history. The page loads return only Unit, so the
 * loaded operations reach callers through the history bundle stream.
 */
package com.meldalor.operations.api.domain.repository

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.operations.api.domain.data.CouponDetails
import com.meldalor.operations.api.domain.data.HistoryBundle
import com.meldalor.operations.api.network.data.OperationBetType
import com.meldalor.operations.api.network.query.HistoryCasinoItemDetailsResponse
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/** The client's account operations (pages), coupon details and the operations' bet types. */
interface IOperationsRepository {
    val rxHistoryBundle: Observable<HistoryBundle>

    fun loadFirstOperationsPage(lang: String): Single<FallibleInstance<Unit>>

    /**
     * Continues from the paging state of the previous load, before its oldest operation.
     */
    fun loadNextOperationsPage(lang: String): Single<FallibleInstance<Unit>>

    /** Forgets the signed-out client's operations. */
    fun clear(): Completable

    fun getLineDetails(marker: String): Single<FallibleInstance<CouponDetails>>

    fun getTotoDetails(marker: String): Single<FallibleInstance<CouponDetails>>

    /**
     * Unlike the line and toto lookups, casino details come back unwrapped, so failures arrive as
     * Single errors.
     */
    fun getCasinoDetails(marker: String): Single<HistoryCasinoItemDetailsResponse>

    fun loadBetTypes(lang: String): Single<Map<String, OperationBetType>>
}
