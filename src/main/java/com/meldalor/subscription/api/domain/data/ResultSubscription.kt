package com.meldalor.subscription.api.domain.data

/** A coupon (by its marker) whose result is now followed or no longer followed. */
data class ResultSubscription(
    val marker: String,
    val isSubscribed: Boolean
)
