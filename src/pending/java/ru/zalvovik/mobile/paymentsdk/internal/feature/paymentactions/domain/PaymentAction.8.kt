package ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * JSON selects the subclass by the "actionType" key, whose value must be a subclass serial name,
 * "unknown" or "wait". Each subclass fixes its own actionType, and a missing title or message
 * becomes an empty string.
 */
@Parcelize
@Serializable
@JsonClassDiscriminator("actionType")
sealed class PaymentAction(
    @SerialName("actionType")
    open val actionType: PaymentActionType,
) : Parcelable {

    /**
     * Неизвестный тип действия. **Только внутреннего использование**.
     *
     * @property title Заголовок действия.
     * @property message Текст действия.
     */
    @Serializable
    @SerialName("unknown")
    @Parcelize
    data class Unknown(
        val title: String = "",
        val message: String = "",
    ) : PaymentAction(actionType = PaymentActionType.UNKNOWN)

    /**
     * Состояние ожидания. **Только внутреннего использование**.
     *
     * @property title Заголовок действия.
     * @property message Текст действия.
     */
    @Serializable
    @SerialName("wait")
    @Parcelize
    data class Wait(
        val title: String = "",
        val message: String = "",
    ) : PaymentAction(actionType = PaymentActionType.WAIT)
}
