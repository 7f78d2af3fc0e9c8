package ru.zalvovik.mobile.paymentsdk.internal.feature.signup.data

import kotlinx.serialization.Serializable

/** The customer's sign-up: the form's password and e-mail, the code sent by SMS, the offer accepted. */
@Serializable
internal data class RegistrationRequest(
    val password: String,
    val email: String,
    val smsCode: String,
    val offerAccepted: Boolean,
)
