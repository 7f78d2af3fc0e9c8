/*
 * Turns the bet placement status stream into a post-bet subscription state stream. Each status
 * change makes switchMap drop the previous inner stream. A Success status then follows
 * subscription data and maps every emission into a PostBetSubscriptionState. A missing status, or
 * any other status, emits a single None.
 */
package com.meldalor.betting.commons.domain.usecase.internal.provider.regular.betprocess

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.betting.api.domain.data.BetPlaceStatus
import com.meldalor.betting.api.domain.data.PostBetSubscriptionState
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.betprocess.IBetProcessProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.betprocess.IPostBetSubscriptionStateProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.subscription.ISubscriptionProvider
import com.meldalor.core.api.data.EventSubscriptionType

import io.reactivex.Observable

class PostBetSubscriptionStateProvider(
	betProcessProvider: IBetProcessProvider,
	subscriptionProvider: ISubscriptionProvider,
) : IPostBetSubscriptionStateProvider {

	/**
	 * Kotlin binds && tighter than ||, so the second flag is true for EVENT_START whatever the
	 * live subscription is. For EVENT_PROCESS it is true only when isSubscriptionToLiveEvent is
	 * also true, and any other type gives false.
	 */
	override val rxPostBetSubscriptionState: Observable<Optional<PostBetSubscriptionState>> = betProcessProvider.rxBetPlaceStatus
		.switchMap { betPlaceStatusOpt ->
			when (betPlaceStatusOpt.toNullable()) {
				is BetPlaceStatus.Success -> subscriptionProvider.rxSubscriptionData.map { subscriptionData ->
					PostBetSubscriptionState(
						subscriptionData.isSubscriptionToEventAvailable,
						subscriptionData.currentEventSubscriptionType == EventSubscriptionType.EVENT_PROCESS && subscriptionData.isSubscriptionToLiveEvent
								|| subscriptionData.currentEventSubscriptionType == EventSubscriptionType.EVENT_START,
						subscriptionData.isSubscribedToCoupon,
						subscriptionData.isSubscriptionToLiveEvent,
					).toOptional()
				}
				else -> Observable.just(None)
			}
		}
}
