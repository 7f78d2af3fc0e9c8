/*
 * Exposes coupon history by combining a history manager, which supplies coupon lists as reactive
 * streams, with a local DAO that stores per-coupon flags. Manager streams are moved onto the
 * computation scheduler, then sorted newest first, filtered to registered coupons, or reduced to
 * per-event counts. Two streams pair successful server lists with unread or unshown rows from the
 * DAO, match them by marker and keep only settled coupons. The DAO writes here set the flags that
 * decide which coupons those paired streams can match.
 */
package com.meldalor.history.commons.domain.repository

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.domain.history.model.ExtendedCouponInfo
import com.meldalor.core.api.data.Resource
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.utils.filterSuccess
import com.meldalor.history.api.domain.repository.IHistoryRepositoryRx
import com.meldalor.history.commons.domain.db.CouponHistoryDao
import com.meldalor.history.commons.domain.db.CouponHistoryEntity
import com.meldalor.history.commons.domain.manager.IHistoryManager
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import javax.inject.Inject

class HistoryRepositoryRx @Inject constructor(
    schedulerProvider: ISchedulerProvider,
    private val historyManager: IHistoryManager,
    private val couponHistoryDao: CouponHistoryDao
) : IHistoryRepositoryRx {

    /**
     * Calls the manager on every access; nothing is cached in this class.
     */
    override val historyCoupons: List<ExtendedCouponInfo>
        get() = historyManager.getCouponHistory()

    override fun clearHistory(): Completable {
        return historyManager.clear()
    }

    override fun getCouponInfoByMarker(markerId: String): ExtendedCouponInfo? {
        return historyManager.getCouponInfoByMarker(markerId)
    }

    /**
     * Built once, when the repository is constructed. Each Resource subtype keeps its state and
     * extra fields, and only its list is reordered newest first, so regTimeMillis 300, 100, 200
     * becomes 300, 200, 100. Null data in Loading, Error or Failure stays null.
     */
    override val rxHistoryCoupons: Observable<Resource<List<ExtendedCouponInfo>>> =
        historyManager.rxHistoryCoupons
            .observeOn(schedulerProvider.computationScheduler)
            .map {
                when (it) {
                    is Resource.Success -> Resource.Success(it.data.sortedByDescending { it.regTimeMillis }, it.source)
                    is Resource.Loading -> Resource.Loading(it.data?.sortedByDescending { it.regTimeMillis }, it.isForced)
                    is Resource.Error -> Resource.Error(it.errorCode, it.errorValue, it.errorMessage, it.data?.sortedByDescending { it.regTimeMillis })
                    is Resource.Failure -> Resource.Failure(it.throwable, it.resolver, it.data?.sortedByDescending { it.regTimeMillis })
                }
            }


    /**
     * Each emission becomes a map from event id to that event's coupon count. A resource whose
     * dataOrNull is null gives an empty map. distinctUntilChanged drops maps equal to the previous
     * one, so subscribers see only real count changes.
     */
    override val rxHistoryBetCountByEventIds: Observable<Map<Int, Int>> =
        historyManager.rxHistoryCouponsByEventId
            .observeOn(schedulerProvider.computationScheduler)
            .map { it.dataOrNull?.map { eventToCoupons ->
                eventToCoupons.key to eventToCoupons.value.size
            }
                ?.toMap() ?: emptyMap() }
            .distinctUntilChanged()

    /**
     * Runs synchronously on the caller's thread and passes true for both boolean fields of the new
     * entity.
     */
    override fun addHistoryCoupon(markerId: String) {
        couponHistoryDao.addOrReplaceCoupon(CouponHistoryEntity(markerId, true, true))
    }

    /**
     * Also synchronous, unlike markAllHistoryCouponsAsRead.
     */
    override fun markHistoryCouponsAsShown(markerIds: List<String>) {
        couponHistoryDao.markHistoryCouponsAsShown(markerIds)
    }

    /**
     * The DAO call is deferred: it runs only when the Completable is subscribed, on whatever
     * scheduler the subscriber chooses.
     */
    override fun markAllHistoryCouponsAsRead(): Completable {
        return Completable.fromAction {
            couponHistoryDao.markAllHistoryCouponsAsRead()
        }
    }

    /**
     * Wraps the data the same way as rxHistoryCoupons, but keeps only coupons whose state equals
     * "register" and does not reorder them.
     */
    override val rxInGameHistoryCoupons: Observable<Resource<List<ExtendedCouponInfo>>> =
        historyManager.rxHistoryCoupons
                .observeOn(schedulerProvider.computationScheduler)
                .map {couponsResources ->
                    when (couponsResources) {
                        is Resource.Success -> Resource.Success(couponsResources.data.filter { it.state == "register" }, couponsResources.source)
                        is Resource.Loading -> Resource.Loading(couponsResources.data?.filter { it.state == "register" }, couponsResources.isForced)
                        is Resource.Error -> Resource.Error(couponsResources.errorCode, couponsResources.errorValue, couponsResources.errorMessage, couponsResources.data?.filter { it.state == "register" })
                        is Resource.Failure -> Resource.Failure(couponsResources.throwable, couponsResources.resolver, couponsResources.data?.filter { it.state == "register" })
                    }
                }

    /**
     * combineLatest emits only after both sources have emitted at least once, then again whenever
     * either source emits. subscribeOn, unlike the observeOn used elsewhere, moves the
     * subscription onto the computation scheduler. onErrorReturn turns any error into a single
     * None, after which the stream completes.
     */
    override val rxCalculatedHistoryCoupons: Observable<Optional<List<ExtendedCouponInfo>>> =
        Observables.combineLatest(
            historyManager.rxHistoryCoupons.filterSuccess(),
            couponHistoryDao.rxUnreadCoupons()
        ).subscribeOn(schedulerProvider.computationScheduler)
            .map { (couponsFromServer, couponsFromDb) ->
                when {
                    // If either list is empty, the result is None rather than an empty list.
                    couponsFromServer.isNotEmpty() && couponsFromDb.isNotEmpty() -> {
                        // The output follows DB row order. For DB rows A, B and C, where the
                        // server has A as "lose" with a calcTime, B as "win" without one, and no
                        // C, the result is [A]. If nothing matches, an empty list is passed to
                        // toOptional.
                        couponsFromDb.mapNotNull { couponHistoryEntity ->
                            couponsFromServer.firstOrNull { extendedCouponInfo ->
                                extendedCouponInfo.marker == couponHistoryEntity.couponId
                            }?.takeIf { extendedCouponInfo ->
                                extendedCouponInfo.calcTime != null && (extendedCouponInfo.state == "win" || extendedCouponInfo.state == "lose")
                            }
                        }.toOptional()
                    }
                    else -> None
                }
            }.onErrorReturn { None }

    /**
     * Pairs lists the same way as rxCalculatedHistoryCoupons, but uses unshown rows and keeps only
     * coupons with a calcTime and state "win".
     */
    override val rxWinHistoryCoupons: Observable<Optional<List<ExtendedCouponInfo>>> =
        Observables.combineLatest(
            historyManager.rxHistoryCoupons.filterSuccess(),
            couponHistoryDao.rxUnshownCoupons()
        ).subscribeOn(schedulerProvider.computationScheduler)
            .map { (couponsFromServer, couponsFromDb) ->
                when {
                    couponsFromServer.isNotEmpty() && couponsFromDb.isNotEmpty() -> {
                        // As above, the result keeps DB order, and rows with no matching server
                        // coupon are dropped.
                        couponsFromDb.mapNotNull { couponHistoryEntity ->
                            couponsFromServer.firstOrNull { extendedCouponInfo ->
                                extendedCouponInfo.marker == couponHistoryEntity.couponId
                            }?.takeIf { extendedCouponInfo ->
                                extendedCouponInfo.calcTime != null && extendedCouponInfo.state == "win"
                            }
                        }.toOptional()
                    }
                    else -> None
                }
            }.onErrorReturn { None }

    /**
     * Bonus bet coupons get the same newest-first ordering per Resource subtype as
     * rxHistoryCoupons.
     */
    override val rxFreeBetCoupons: Observable<Resource<List<ExtendedCouponInfo>>> =
        historyManager.rxBonusBetCoupons
            .observeOn(schedulerProvider.computationScheduler)
            .map { resource ->
                when (resource) {
                    is Resource.Success -> Resource.Success(resource.data.sortedByDescending { it.regTimeMillis }, resource.source)
                    is Resource.Loading -> Resource.Loading(resource.data?.sortedByDescending { it.regTimeMillis }, resource.isForced)
                    is Resource.Error -> Resource.Error(resource.errorCode, resource.errorValue, resource.errorMessage, resource.data?.sortedByDescending { it.regTimeMillis })
                    is Resource.Failure -> Resource.Failure(resource.throwable, resource.resolver, resource.data?.sortedByDescending { it.regTimeMillis })
                }
            }
}
