/*
 * Three ways to fetch the client's history coupons. Each answers once with coupons and a version;
 * couponsFromVersion takes such a version back.
 */
package com.meldalor.history.commons.network

import com.meldalor.history.commons.network.response.HistoryCouponsResponse
import io.reactivex.Single

/** The coupon history API of the signed-in client. */
interface IHistoryDataSource {
    fun uncalculatedCoupons(): Single<HistoryCouponsResponse>

    fun uncalculatedAndLatestCoupons(): Single<HistoryCouponsResponse>

    fun couponsFromVersion(version: String): Single<HistoryCouponsResponse>
}
