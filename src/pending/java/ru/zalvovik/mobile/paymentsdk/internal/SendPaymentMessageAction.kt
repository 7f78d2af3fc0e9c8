package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendMessageResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendPaymentMessageRequest

internal class SendPaymentMessageAction constructor(
    private val repository: SecureCardRepository
) {

    suspend operator fun invoke() {
        // Throws ClassCastException if the current state is not a PhoneInputViewState.
        val viewSate = repository.getState() as PhoneInputViewState
        // The stored phone lacks the leading 7, e.g. "9001234567" becomes "79001234567".
        val phone = "7${viewSate.phone}"
        val paymentId = repository.paymentInfo.id
        val isCanContinue = repository.phoneConfirmation.isSmsRequired(phone = phone, tuCode = paymentId)

        // When no SMS is required, the phone is submitted directly and the user goes to the
        // summary. The return skips the SMS request.
        if (isCanContinue.not()) {
            repository.phoneConfirmation.submitPhone(
                phone = phone,
                tuCode = paymentId,
                numberIndex = null
            )

            repository.router.replace(PaymentSummaryScreen(repository.paymentSummary))

            return
        }

        val result = repository.smsApi.sendPaymentMessage(
            request = SendPaymentMessageRequest(null, tuCode = paymentId),
            formId = repository.formId
        )

        // Throws if the response has no data.
        val response: SendMessageResponse = result.data!!
        val params = ConfirmationParams.Sms(
            phone,
            paymentId,
            repository.paymentSummary.id,
            repository.paymentSummary,
            repository.fees
        )
        repository.router.navigate(
            SmsCodeScreen(SmsCodeScreenParams(repository.paymentSummary.id, response, params))
        )

        // Loading is reset to Idle only after navigation, so a throw above leaves it unchanged.
        repository.updateState(ClearSmsCodeStateLambda)
    }

    private object ClearSmsCodeStateLambda : (PhoneInputViewState) -> PhoneInputViewState {
        override fun invoke(
            stateCopy: PhoneInputViewState
        ): PhoneInputViewState = stateCopy.copy(
            loadingState = LoadingState.Idle
        )
    }
}
