/*
 * A serializable request holding one optional email, which is null when not given.
 */
package ru.zalvovik.mobile.paymentsdk.internal.feature.emailconfirmation.data

import kotlinx.serialization.Serializable

@Serializable
internal data class SendEmailCodeRequest(
    val email: String? = null,
)
