/*
 * Outcome of handling a URI: handled, ignored, or screen unavailable because sign-in, sign-out or
 * a higher ident level than the current one is required. It can also be one of four payment
 * statuses.
 */
package com.meldalor.navigation.api.domain.data

sealed class UriHandleResult {
    object Ok : UriHandleResult()
    object Ignored : UriHandleResult()

    sealed class ScreenUnavailable : UriHandleResult() {
        object SignInRequired : ScreenUnavailable()

        object SignOutRequired : ScreenUnavailable()

        object TargetIdentLevelOverCurrentLevel : ScreenUnavailable()
    }

    sealed class PaymentStatus : UriHandleResult() {
        object PaymentSuccess : PaymentStatus()
        object PaymentFailed : PaymentStatus()
        object PaymentCancelled : PaymentStatus()
        object PaymentPending : PaymentStatus()
    }
}
