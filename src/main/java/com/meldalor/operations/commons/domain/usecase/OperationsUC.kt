/*
 * Provides operation-history use cases by passing every call straight to the injected repository,
 * changing only the completion stream, which maps each history bundle to its isEnd flag. The
 * page-loading methods return only a success-or-failure result and no data. Page contents can
 * therefore reach callers only through the repository's rxHistoryBundle stream, which
 * getRxHistoryItem and getRxCompleted both expose.
 */
package com.meldalor.operations.commons.domain.usecase

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.operations.api.domain.data.CouponDetails
import com.meldalor.operations.api.domain.data.HistoryBundle
import com.meldalor.operations.api.domain.repository.IOperationsRepository
import com.meldalor.operations.api.domain.usecase.IOperationsUC
import com.meldalor.operations.api.network.query.HistoryCasinoItemDetailsResponse
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject

class OperationsUC @Inject constructor(
    val repository: IOperationsRepository
) : IOperationsUC {

    /**
     * Emits one boolean for every bundle the repository emits, so the same value can repeat.
     */
    override fun getRxCompleted(): Observable<Boolean> {
        return repository.rxHistoryBundle
            .map { it.isEnd }
    }

    override fun getRxHistoryItem(): Observable<HistoryBundle> {
        return repository.rxHistoryBundle
    }

    override fun loadFirstOperationsPage(lang: String): Single<FallibleInstance<Unit>> {
        return repository.loadFirstOperationsPage(lang)
    }

    override fun loadNextOperationsPage(lang: String): Single<FallibleInstance<Unit>> {
        return repository.loadNextOperationsPage(lang)
    }

    override fun downloadLineDetails(marker: String): Single<FallibleInstance<CouponDetails>> {
        return repository.getLineDetails(marker)
    }

    override fun downloadTotoDetails(marker: String): Single<FallibleInstance<CouponDetails>> {
        return repository.getTotoDetails(marker)
    }

    /**
     * Unlike the line and toto calls, the result is not wrapped in FallibleInstance, so a failure
     * reaches subscribers as a Single error.
     */
    override fun downloadCasinoDetails(marker: String): Single<HistoryCasinoItemDetailsResponse> {
        return repository.getCasinoDetails(marker)
    }
}
