/*
 * Carries the data posted to continue registration, each field serialized under its given name.
 * The fields are password, email, offer acceptance and SMS code.
 */
package ru.zalvovik.mobile.core.registration.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ContinueRegistrationRequest(

    @SerialName("password")
    val password: String,

    @SerialName("email")
    val email: String,

    @SerialName("offerAccepted")
    val offerAccepted: Boolean,

    @SerialName("smsCode")
    val smsCode: String,
)
