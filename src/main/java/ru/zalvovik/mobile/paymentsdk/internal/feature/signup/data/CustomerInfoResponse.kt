package ru.zalvovik.mobile.paymentsdk.internal.feature.signup.data

import kotlinx.serialization.Serializable

/** The payment's customer as the backend knows them: the e-mail the sign-up form starts with. */
@Serializable
internal data class CustomerInfoResponse(
    val email: String,
)
