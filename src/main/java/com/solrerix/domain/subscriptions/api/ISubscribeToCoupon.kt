package com.solrerix.domain.subscriptions.api

import com.solrerix.core.common.data.FResult

/** Subscribes to (or unsubscribes from) a coupon's result notifications. */
interface ISubscribeToCoupon {
    suspend operator fun invoke(marker: String, isSubscribed: Boolean, shouldShowNotification: Boolean): FResult<Unit>
}
