/*
 * Keeps a shareable coupon URI up to date. Whenever the accepted coupon items or the stake data
 * change, the latest values of both are encoded against the given domain and pushed into a relay.
 * Subscribing to trackCouponChanges drives these updates, and rxCouponUri holds the most recent
 * URI.
 */
package com.meldalor.betting.commons.domain.usecase.internal.provider.regular.couponstate

import android.net.Uri
import com.meldalor.betting.api.domain.data.StakeData
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.couponstate.ICouponUriProvider
import com.meldalor.betting.commons.domain.usecase.internal.couponshare.CouponUriEncoder
import com.meldalor.betting.commons.domain.usecase.internal.couponshare.ICouponUriEncoder
import com.meldalor.coupon.api.domain.data.CouponItem
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

internal class CouponUriProvider(domain: String,
                                 private val rxUserAcceptedCouponItems: Observable<List<CouponItem>>,
                                 private val rxStakeData: Observable<StakeData>
) : ICouponUriProvider {

    /**
     * The domain string is parsed once at construction and serves as the base of every generated
     * URI.
     */
    private val uriEncoder: ICouponUriEncoder = CouponUriEncoder(Uri.parse(domain))

    /**
     * A BehaviorRelay replays the latest URI to new subscribers and holds none until tracking has
     * produced one.
     */
    override val rxCouponUri: Relay<Uri> = BehaviorRelay.create()

    /**
     * The returned Completable carries no values; URIs reach the relay only as a side effect while
     * it is subscribed.
     */
    override fun trackCouponChanges(): Completable {

        // combineLatest waits until both sources have emitted, then re-encodes on every later
        // emission of either.
        val plainCouponItemListAndStakeRequestObservable = Observable.combineLatest(
                rxUserAcceptedCouponItems,
                rxStakeData,
                BiFunction<List<CouponItem>, StakeData, Uri> { couponItems, stakeData ->
                    uriEncoder.createCouponUri(couponItems, stakeData)
                })
                .doOnNext { rxCouponUri.accept(it) }

        // ignoreElements drops the URIs from the result, leaving only completion or error of the
        // sources.
        return plainCouponItemListAndStakeRequestObservable.ignoreElements()
    }
}
