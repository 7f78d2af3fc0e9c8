/*
 * A serializable request with a required step and an optional SMS code, email code and email, each
 * null by default.
 */
package ru.zalvovik.mobile.paymentsdk.internal.feature.emailconfirmation.data

import kotlinx.serialization.Serializable

@Serializable
internal data class EmailConfirmationRequest(
    val step: String,
    val smsCode: String? = null,
    val emailCode: String? = null,
    val email: String? = null
)
