package com.meldalor.coupon.commons.network

import com.meldalor.coupon.commons.network.query.CalculateConditionsResponse

/**
 * Collects the pages of the sale conditions: the last page's result, version, more-data flag and
 * update frequency, and every page's conditions.
 */
class ResponseAccumulator {
    var result: String? = null
    var version: String? = null
    var hasMoreData: Boolean? = null
    var recommendedUpdateFrequency: Int? = null
    val conditions: MutableList<CalculateConditionsResponse.Condition> = mutableListOf()
}
