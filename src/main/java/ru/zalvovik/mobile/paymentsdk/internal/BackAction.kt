package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendMessageResponse

/**
 * The legal-info store's contract under the names its cases give it: intents
 * ([PaymentStarted]), bootstrapper actions ([PaymentCancelled]), the screen state
 * ([PaymentCompleted]) and labels ([PaymentFailed]).
 */
internal object BackAction {

    sealed class PaymentStarted {
        /** The main button. */
        object Continue : PaymentStarted()

        /** The top bar's navigation icon. */
        object Back : PaymentStarted()
    }

    sealed class PaymentCancelled {
        /** Loads the legal information when the store starts. */
        object Load : PaymentCancelled()
    }

    data class PaymentCompleted(
        val icon: Int,
        val title: Int,
        val items: List<PaymentInfoItem>,
        val description: String,
        val buttonTitleRes: Int,
        val isLoading: Boolean,
        val progressTitleRes: Int,
        val isSbpLogoVisible: Boolean,
    )

    sealed class PaymentFailed {
        object Close : PaymentFailed()

        /** The payment message was sent: the SMS code step opens for [withdrawalConfirmation]. */
        data class Success(
            val phone: String,
            val sendMessageResponse: SendMessageResponse,
            val withdrawalConfirmation: SmsCodeCase,
        ) : PaymentFailed()

        data class Error(val error: BehaviorError) : PaymentFailed()
    }
}
