package com.meldalor.operations.impl.ui.data

import com.meldalor.core.config.api.domain.IAppFeatures

/** A line coupon's state in the operations' details, from the coupon header's state and sums. */
sealed class OperationCouponState {
    object Unregistered : OperationCouponState()
    object Registered : OperationCouponState()

    sealed class Calculated : OperationCouponState() {
        object Won : Calculated()
        object Lost : Calculated()
        object Returned : Calculated()
        object Sold : Calculated()
        object Canceled : Calculated()
    }

    companion object {
        /** A settled coupon that is not sold or cancelled is won, returned or lost by what it paid back against its stake. */
        @Suppress("UNUSED_PARAMETER")
        fun fromJsonValue(state: String, sum: Double, winSum: Double?, appFeatures: IAppFeatures): OperationCouponState =
            when (state) {
                "register" -> Registered
                "unregister" -> Unregistered
                "sold" -> Calculated.Sold
                "cancel" -> Calculated.Canceled
                else -> when {
                    winSum == null || winSum <= 0.0 -> Calculated.Lost
                    winSum == sum -> Calculated.Returned
                    else -> Calculated.Won
                }
            }
    }
}
