/*
 * Exposes the gold-bet restriction as a stream, wrapped in Optional so absence can be emitted.
 */
package com.meldalor.betting.api.domain.usecase.internal.provider.regular.goldbet

import com.solrerix.core.common.data.Optional
import com.meldalor.betting.api.domain.usecase.internal.data.GoldBetRestriction

import io.reactivex.Observable

interface IGoldBetRestrictionProvider {
    val rxGoldBetRestriction: Observable<Optional<GoldBetRestriction>>
}
