/*
 * Models one piece of a payment description as a sealed hierarchy that kotlinx.serialization
 * encodes to and decodes from JSON, choosing the subclass by the "type" field.
 */
package ru.zalvovik.mobile.core.paymentdetails.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Decoding fails on a "type" value that no subclass's SerialName matches.
 */
@Serializable
@JsonClassDiscriminator("type")
sealed class PaymentDescription {

    @Serializable
    @SerialName("money")
    class Money(val value: Double) : PaymentDescription()

    @Serializable
    @SerialName("date")
    class Date(val value: String) : PaymentDescription()

    @Serializable
    @SerialName("text")
    class Text(val value: String) : PaymentDescription()

    @Serializable
    @SerialName("icon")
    class Icon(val value: String) : PaymentDescription()

    /**
     * Even a newline entry must carry a "value" field, since it has no default.
     */
    @Serializable
    @SerialName("newline")
    class NewLine(val value: String) : PaymentDescription()

}
