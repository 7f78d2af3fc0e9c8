package ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * The JSON "actionType" value selects the subclass by its SerialName, so "success" decodes to
 * Success.
 */
@Serializable
@JsonClassDiscriminator(discriminator = "actionType")
sealed class PaymentAction(
    val actionType: PaymentActionType,
) : Parcelable {

    /**
     * Defaults let payloads omit fields, which then decode as empty strings or an empty map.
     */
    @Serializable
    @SerialName("senderMessageOtp")
    @Parcelize
    data class SenderMessageOtp(
        val title: String = "",
        val message: String = "",
        val params: Map<String, String> = emptyMap(),
    ) : PaymentAction(PaymentActionType.SENDER_MESSAGE_OTP)

    @Serializable
    @SerialName("success")
    @Parcelize
    data class Success(
        val title: String = "",
        val message: String = "",
        val url: String? = null
    ) : PaymentAction(PaymentActionType.SUCCESS)

}
