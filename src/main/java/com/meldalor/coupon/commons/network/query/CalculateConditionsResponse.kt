package com.meldalor.coupon.commons.network.query

/**
 * The sale (cash-out) conditions of the client's coupons (`coupon/sell/conditions/getFromVersion`):
 * one condition per coupon marker, the version to ask from next time, whether more pages follow
 * and how often the server wants to be asked (seconds).
 */
class CalculateConditionsResponse(
    val result: String?,
    val version: String?,
    val hasMoreData: Boolean,
    val recommendedUpdateFrequency: Int?,
    val conditions: List<Condition>,
) {

    /** The sale of one coupon: whether it can be sold now and at what price. */
    class Condition(
        val marker: String,
        val price: Double,
        val isSellable: Boolean,
        val isTemporarilyBlocked: Boolean,
    )

    companion object {
        val EMPTY = CalculateConditionsResponse(null, null, false, null, emptyList())
    }
}
