/*
 * Exposes post-bet subscription state as a stream; Optional lets absence be emitted, since RxJava
 * 2 forbids null values.
 */
package com.meldalor.betting.api.domain.usecase.internal.provider.regular.betprocess

import com.solrerix.core.common.data.Optional
import com.meldalor.betting.api.domain.data.PostBetSubscriptionState

import io.reactivex.Observable

interface IPostBetSubscriptionStateProvider {
    val rxPostBetSubscriptionState: Observable<Optional<PostBetSubscriptionState>>
}
