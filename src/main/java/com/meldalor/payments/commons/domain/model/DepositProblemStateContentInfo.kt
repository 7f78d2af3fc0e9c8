/*
 * Holds an optional title, description, button text and redirect URL, plus a required integer
 * timer.
 */
package com.meldalor.payments.commons.domain.model

data class DepositProblemStateContentInfo(
    val title: String?,
    val description: String?,
    val buttonText: String?,
    val timer: Int,
    val redirectUrl: String?,
)
