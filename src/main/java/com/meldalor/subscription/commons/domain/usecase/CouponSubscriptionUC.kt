/*
 * Subscribes or unsubscribes a coupon marker on the server, then mirrors the change in local
 * storage and returns the outcome as a FallibleInstance. When the local update runs, a
 * ResultSubscription can be published on a relay. The stored markers are passed through from the
 * coupon repository as a stream.
 */
package com.meldalor.subscription.commons.domain.usecase

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.flatMapInstance
import com.meldalor.subscription.api.domain.data.ResultSubscription
import com.meldalor.subscription.api.domain.repository.ICouponSubscriptionRepository
import com.meldalor.subscription.api.domain.usecase.ICouponSubscriptionUC
import com.meldalor.subscription.api.network.ISubscriptionRepository
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject

class CouponSubscriptionUC @Inject constructor(
  private val subscriptionRepository: ISubscriptionRepository,
  private val couponSubscriptionRepository: ICouponSubscriptionRepository
) : ICouponSubscriptionUC {

  override val rxCouponMarkerItems: Observable<Set<String>> =
    couponSubscriptionRepository.rxCouponMarkerItems

  override val rxResultSubscribeNotification: PublishRelay<ResultSubscription> =
    PublishRelay.create()

  override fun subscribe(
    marker: String,
    isSubscribed: Boolean,
    shouldShowNotification: Boolean
  ): Single<FallibleInstance<Unit>> {
    // isApplied becomes true only inside toSingle, which runs after the local Completable has
    // completed.
    var isApplied = false
    val result = if (isSubscribed) {
      subscriptionRepository.subscribeToCoupon(marker)
        .flatMapInstance {
          couponSubscriptionRepository
            .addOrUpdateCouponMarker(marker)
            .toSingle { isApplied = true; Unit.asFallibleInstance() }
        }
    } else {
      subscriptionRepository.unsubscribeFromCoupon(marker)
        .flatMapInstance {
          couponSubscriptionRepository.removeCouponMarker(marker)
            .toSingle { isApplied = true; Unit.asFallibleInstance() }
        }
    }

    // doOnSubscribe resets the flag so that a resubscribed Single does not reuse a previous run's
    // value. onErrorReturn turns errors into a FallibleInstance instead of failing the Single.
    return result
      .doOnSubscribe { isApplied = false }
      .doOnSuccess {
        // For example, with shouldShowNotification true, a completed removeCouponMarker emits
        // ResultSubscription(marker, false); if the local step never ran, nothing is emitted.
        if (shouldShowNotification && isApplied) {
          rxResultSubscribeNotification.accept(ResultSubscription(marker, isSubscribed))
        }
      }
      .onErrorReturn { it.asFallibleInstance() }
  }
}
