/*
 * Holds one coupon restriction as immutable data: a message, a required flag and a nullable bet
 * identifier.
 */
package com.meldalor.betting.api.domain.usecase.internal.data

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.domain.CompositeQuoteID

data class CouponRestriction(
    val message: IStringVO,
    val restrictionFreeRequired: Boolean,
    val restrictedBetID: CompositeQuoteID?,
)
