package com.meldalor.history.api.domain.repository

import com.meldalor.core.api.data.Resource
import com.solrerix.core.common.data.Optional
import com.solrerix.domain.history.model.ExtendedCouponInfo
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * The client's coupons (history): all of them newest first, those still in game, those on bonus
 * bets, the count per event, and the coupons placed on this device that were settled since they
 * were last read or shown.
 */
interface IHistoryRepositoryRx {
    val historyCoupons: List<ExtendedCouponInfo>

    val rxHistoryCoupons: Observable<Resource<List<ExtendedCouponInfo>>>

    val rxHistoryBetCountByEventIds: Observable<Map<Int, Int>>

    val rxInGameHistoryCoupons: Observable<Resource<List<ExtendedCouponInfo>>>

    val rxCalculatedHistoryCoupons: Observable<Optional<List<ExtendedCouponInfo>>>

    val rxWinHistoryCoupons: Observable<Optional<List<ExtendedCouponInfo>>>

    val rxFreeBetCoupons: Observable<Resource<List<ExtendedCouponInfo>>>

    fun clearHistory(): Completable

    fun getCouponInfoByMarker(markerId: String): ExtendedCouponInfo?

    /** Remembers a coupon placed on this device, unread and unshown. */
    fun addHistoryCoupon(markerId: String)

    fun markHistoryCouponsAsShown(markerIds: List<String>)

    fun markAllHistoryCouponsAsRead(): Completable
}
