/*
 * Holds the customer info reply, whose only field is the phone.
 */
package ru.zalvovik.mobile.core.registration.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CustomerInfo(
    @SerialName("phone")
    val phone: String,
)
