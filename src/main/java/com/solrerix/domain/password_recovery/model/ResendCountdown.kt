/*
 * A resend timer state: either ready, or a remaining count.
 */
package com.solrerix.domain.password_recovery.model

sealed class ResendCountdown {

    object Ready : ResendCountdown()

    data class Remainder(val value: Int) : ResendCountdown()
}
