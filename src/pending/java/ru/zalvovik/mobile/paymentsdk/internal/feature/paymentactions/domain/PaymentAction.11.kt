package ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@JsonClassDiscriminator("actionType")
@Serializable
internal sealed class PaymentAction(val actionType: PaymentActionType) : Parcelable {

    @SerialName("waitForProvider")
    @Serializable
    @Parcelize
    internal data class WaitForProvider
    /**
     * A missing title or message decodes as an empty string.
     */
    constructor(
        val title: String = "",
        val message: String = ""
    ) : PaymentAction(PaymentActionType.WAIT_FOR_PROVIDER)

    @SerialName("withdrawalConfirmation")
    @Serializable
    @Parcelize
    internal data class WithdrawalConfirmation
    /**
     * Decoding fails without operationId, which has no default; missing params become an empty
     * map.
     */
    constructor(
        val operationId: Long,
        val params: Map<String, String> = emptyMap()
    ) : PaymentAction(PaymentActionType.WITHDRAWAL_CONFIRMATION)


}
