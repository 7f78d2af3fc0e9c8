package com.meldalor.coupon.commons.domain.data

/** A quote tapped on a web page, as its JSON names it: the event, the factor and the root event. */
data class WebCouponItem(
    val eventId: Int,
    val factorId: Int,
    val rootEventId: Int? = null
)
