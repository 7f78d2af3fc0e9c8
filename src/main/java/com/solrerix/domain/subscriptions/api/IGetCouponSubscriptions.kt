package com.solrerix.domain.subscriptions.api

import kotlinx.coroutines.flow.Flow

/** The markers of the coupons the client is subscribed to, as they change. */
interface IGetCouponSubscriptions {
    operator fun invoke(): Flow<Set<String>>
}
