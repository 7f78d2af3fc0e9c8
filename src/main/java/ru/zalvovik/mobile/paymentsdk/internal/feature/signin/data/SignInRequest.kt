package ru.zalvovik.mobile.paymentsdk.internal.feature.signin.data

import kotlinx.serialization.Serializable

/** The customer's phone, the sign-in code and, once the backend demanded it, the captcha's text. */
@Serializable
internal data class SignInRequest(
    val phone: String,
    val code: String,
    val captcha: String? = null,
)
