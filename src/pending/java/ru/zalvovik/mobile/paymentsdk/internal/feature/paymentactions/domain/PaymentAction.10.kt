package ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import ru.zalvovik.mobile.paymentsdk.internal.IntArrayUtils
import ru.zalvovik.mobile.paymentsdk.internal.ScreenStepNames

/**
 * Набор доступных действий, которые должны быть выполнены для подтверждения платежа.
 *
 * @param actionType тип действия.
 */
@Parcelize
@Serializable
@JsonClassDiscriminator("actionType")
internal sealed class PaymentAction constructor(
    open val actionType: PaymentActionType
) : Parcelable {

    /**
     * Действие ожидания подтверждения по электронной почте.
     *
     * @param params параметры действия.
     */
    @Serializable
    @SerialName("waitForEmailConfirmation")
    data class WaitForEmailConfirmation(
        val params: Map<String, String> = emptyMap()
    ) : PaymentAction(PaymentActionType.WAIT_FOR_EMAIL_CONFIRMATION) {

        /**
         * Возвращает состояние, соответствующее параметру «state»,
         * либо значение по умолчанию, если совпадение не найдено.
         */
        fun toStateCode(): Int {
            // A missing "state" key is treated the same as an empty value, so it goes through the
            // same lookup instead of failing.
            val state = params["state"] ?: ""
            // The first candidate whose step name matches wins; if none matches, 4 is returned, so
            // the result is never null.
            return IntArrayUtils.copyPrefix(4).find {
                // The match is exact, case-sensitive string equality with no trimming.
                ScreenStepNames.stepNameOf(it) == state
            } ?: 4
        }
    }

    /**
     * Действие ожидания подтверждения от мерчанта.
     *
     * @param title заголовок.
     * @param message сообщение.
     */
    @Serializable
    @SerialName("waitForMerchantConfirmation")
    class WaitForMerchantConfirmation(
        val title: String = "",
        val message: String = ""
    ) : PaymentAction(PaymentActionType.WAIT_FOR_MERCHANT_CONFIRMATION)
}
