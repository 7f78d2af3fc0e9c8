/*
 * Keeps the operations history in a BehaviorRelay and pages through it with the data source. It
 * also fetches line, toto and casino coupon details. loadNextOperationsPage reads the relay's
 * current value and sends its paging state back to the data source, so loadFirstOperationsPage or
 * clear() must publish a bundle first. The Singles returned by the page loads report failures as a
 * FallibleInstance value rather than as an error. A private flag stops first-page loads from
 * overlapping.
 */
package com.meldalor.operations.commons.domain.repository

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.mapInstance
import com.meldalor.operations.api.domain.data.CouponDetails
import com.meldalor.operations.api.domain.data.HistoryBundle
import com.meldalor.operations.api.domain.repository.IOperationsRepository
import com.meldalor.operations.api.network.data.OperationBetType
import com.meldalor.operations.api.network.query.HistoryCasinoItemDetailsResponse
import com.meldalor.operations.commons.domain.mapper.HistoryItemDetailsResponseMapper
import com.meldalor.operations.commons.domain.mapper.LineCouponMapper
import com.meldalor.operations.commons.network.IOperationsDataSource
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

/**
 * Репозиторий операций.
 * Хранит историю операций, управляет пагинацией, загружает детали купонов.
 */
class OperationsRepository @Inject constructor(
    private val operationsDataSource: IOperationsDataSource,
    private val lineCouponMapper: LineCouponMapper,
    private val historyItemDetailsResponseMapper: HistoryItemDetailsResponseMapper
) : IOperationsRepository {

    /** Список всех загруженных операций. */
    override val rxHistoryBundle: BehaviorRelay<HistoryBundle> = BehaviorRelay.create()

    /** Признак того что загрузка первой страницы еще не закончена. */
    private var firstPageLoadingInProgress = false

    /**
     * The duplicate check runs when this method is called, but the flag is set only when the
     * returned Single is subscribed. So two calls made before either one is subscribed both go
     * through.
     */
    override fun loadFirstOperationsPage(lang: String): Single<FallibleInstance<Unit>> {
        // Пока не завершена загрузка первой страницы, следующий ее запрос пропускаем.
        if (firstPageLoadingInProgress) return Single.just(Unit.asFallibleInstance())
        // The flag is cleared in both the success and the error branch, so a failed load does not
        // block later calls.
        // A reload asks for as many operations as are already loaded, so the list keeps its
        // length. Before any bundle exists, or after clear(), the limit is null.
        val operationsLimit = rxHistoryBundle.value?.state?.rawOperations?.size
        return operationsDataSource.operations(lang = lang, limit = operationsLimit)
            .map {
                // The new bundle replaces the previous one. isEnd is true only when the source
                // reports completion and returned no merged operations.
                rxHistoryBundle.accept(
                    HistoryBundle(
                        mergedOperations = it.mergedOperations,
                        unmergedOperations = it.unmergedOperations,
                        state = it.state,
                        isEnd = it.isCompleted && it.mergedOperations.isEmpty()
                    )
                )
                firstPageLoadingInProgress = false
                Unit.asFallibleInstance()
            }
            .onErrorReturn {
                firstPageLoadingInProgress = false
                it.asFallibleInstance()
            }
            .doOnSubscribe { firstPageLoadingInProgress = true }
            .doOnDispose { firstPageLoadingInProgress = false }
    }

    override fun loadNextOperationsPage(lang: String): Single<FallibleInstance<Unit>> {
        // Throws if no bundle has been published yet, so loadFirstOperationsPage or clear() must
        // run first.
        val history = rxHistoryBundle.value!!
        return operationsDataSource.operations(lang = lang, state = history.state)
            .map {
                // A non-empty page replaces the bundle with the response's lists and state. Inside
                // this branch isEnd always evaluates to false, because the list is not empty.
                if (it.mergedOperations.isNotEmpty()) {
                    rxHistoryBundle.accept(
                        HistoryBundle(
                            mergedOperations = it.mergedOperations,
                            unmergedOperations = it.unmergedOperations,
                            state = it.state,
                            isEnd = it.isCompleted && it.mergedOperations.isEmpty()
                        )
                    )
                } else {
                    // An empty page keeps the previous lists and paging state and only marks the
                    // end, so a later call sends the same state again.
                    rxHistoryBundle.accept(
                        history.copy(
                            mergedOperations = history.mergedOperations,
                            unmergedOperations = history.unmergedOperations,
                            state = history.state,
                            isEnd = true
                        )
                    )
                }
                Unit.asFallibleInstance()
            }
            .onErrorReturn { it.asFallibleInstance() }
    }

    override fun clear(): Completable {
        // fromAction defers the reset until subscription. After the reset, a next-page request
        // passes a null state.
        return Completable.fromAction {
            rxHistoryBundle.accept(
                HistoryBundle(
                    mergedOperations = listOf(),
                    unmergedOperations = listOf(),
                    state = null,
                    isEnd = false
                )
            )
        }
    }

    override fun getLineDetails(marker: String): Single<FallibleInstance<CouponDetails>> {
        // Line details are always requested with the "sport" bet key.
        return operationsDataSource.detailsLine(marker = marker, keyBet = BET_TYPE_NAME_SPORT)
            .mapInstance { lineCouponMapper.mapToCouponDetails(it).asFallibleInstance() }
    }

    override fun getTotoDetails(marker: String): Single<FallibleInstance<CouponDetails>> {
        return operationsDataSource.detailsToto(marker = marker)
            .mapInstance {
                historyItemDetailsResponseMapper.mapToCouponDetails(it).asFallibleInstance()
            }
    }

    /**
     * Casino details are returned raw, with no mapping and no FallibleInstance wrapping, so errors
     * reach the subscriber as Single errors.
     */
    override fun getCasinoDetails(marker: String): Single<HistoryCasinoItemDetailsResponse> {
        return operationsDataSource.detailsCasino(marker = marker)
    }

    override fun loadBetTypes(lang: String): Single<Map<String, OperationBetType>> {
        return operationsDataSource.betTypes(lang = lang)
    }

    companion object {
        const val BET_TYPE_NAME_SPORT = "sport"
    }

}
