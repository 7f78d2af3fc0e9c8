/*
 * Values passed to suspendPopupsEmission and resumePopupsEmission to identify a screen.
 */
package com.meldalor.inappmessaging.api.domain

enum class SuspendScreen {
    IDENT,
    VIDEO_IDENT,
    PAYMENT,
    TRANSLATION,
    COUPON
}
