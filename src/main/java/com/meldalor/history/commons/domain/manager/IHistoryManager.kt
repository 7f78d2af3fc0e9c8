package com.meldalor.history.commons.domain.manager

import com.meldalor.core.api.data.Resource
import com.meldalor.history.commons.network.response.HistoryCouponsResponse
import com.solrerix.domain.history.model.ExtendedCouponInfo
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Keeps the signed-in client's coupons up to date (history and sale conditions), by marker, by
 * event and by bonus bet.
 */
interface IHistoryManager {
    val rxHistoryCoupons: Observable<Resource<List<ExtendedCouponInfo>>>

    val rxHistoryCouponsByEventId: Observable<Resource<Map<Int, Set<ExtendedCouponInfo>>>>

    val rxBonusBetCoupons: Observable<Resource<List<ExtendedCouponInfo>>>

    fun getCouponInfoByMarker(markerId: String): ExtendedCouponInfo?

    fun getCouponHistory(): List<ExtendedCouponInfo>

    fun clear(): Completable

    fun repeatRequests(): Observable<Resource<HistoryCouponsResponse>>
}
