/*
 * Stores the selected augmented bet type: write emits an AugmentedBetType, read wraps its result
 * in Optional so no selection can be reported, and clear signals only completion.
 */
package com.meldalor.betting.api.domain.usecase.internal.provider.regular.couponstate

import com.solrerix.core.common.data.Optional
import com.meldalor.betting.api.domain.data.AugmentedBetType

import io.reactivex.Completable
import io.reactivex.Single

interface ICouponSelectedBetTypeProvider {

    fun writeSelectedAugmentedBetType(betType: AugmentedBetType): Single<AugmentedBetType>

    fun readSelectedAugmentedBetType(): Single<Optional<AugmentedBetType>>

    fun clearSelectedAugmentedBetType(): Completable
}
