/*
 * Contract turning an action id into one Single emitting an optional string.
 */
package com.meldalor.loyalty.api.domain.usecase

import com.solrerix.core.common.data.Optional

import io.reactivex.Single

interface IGetLoyaltyPromoClickUrlUC {
    fun getPromoClickUrl(actionId: String): Single<Optional<String>>
}
