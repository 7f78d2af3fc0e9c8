/*
 * Continues from phone input by building the full phone number and asking whether an SMS code is
 * needed. If none is needed, it submits the phone and replaces the screen with the payment screen.
 * Otherwise it sends a payment message, opens the SMS code screen with the response, and then sets
 * the loader to Loaded.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendMessageResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendPaymentMessageRequest

internal class SendPaymentMessageAction constructor(
    private val repository: PhoneInputViewModel
) {

    suspend operator fun invoke() {
        val viewSate = repository.state
        // The stored number has no leading 7; for example "9001234567" becomes "79001234567".
        val phone = "7${viewSate.phoneNumber}"
        // This local paymentId is the channel name, passed as tuCode, while the request below uses
        // repository.paymentId instead.
        val paymentId = repository.channel.name
        val isCanContinue = repository.phoneConfirmation.isSmsRequired(phone = phone, tuCode = paymentId)

        // On this path the function returns early, so the loader state is never updated to Loaded.
        if (isCanContinue.not()) {
            repository.phoneConfirmation.submitPhone(
                phone = phone,
                tuCode = paymentId,
                numberIndex = null
            )

            repository.navigator.replaceScreen(PaymentScreenState(repository.summary))

            return
        }

        val result = repository.smsCodeServiceApi.sendPaymentMessage(
            request = SendPaymentMessageRequest(null, channel = paymentId),
            paymentId = repository.paymentId
        )

        // A null responseData throws NullPointerException here, before any navigation happens and
        // before the loader is updated.
        val response: SendMessageResponse = result.responseData!!
        val params = SmsCodeCase.MobileWithdrawal(
            phone,
            paymentId,
            repository.summary.customerPhone,
            repository.summary,
            repository.fees
        )
        repository.navigator.navigateTo(
            SmsCodeScreen(SmsCodeParams(repository.summary.customerPhone, response, params))
        )

        // Runs only after navigation to the SMS code screen has been requested.
        repository.updateState(ClearSmsCodeStateLambda)
    }

    /**
     * Replaces only loaderViewState; every other field is copied unchanged.
     */
    private object ClearSmsCodeStateLambda : (PhoneInputViewState) -> PhoneInputViewState {
        override fun invoke(
            stateCopy: PhoneInputViewState
        ): PhoneInputViewState = stateCopy.copy(
            loaderViewState = LoaderViewState.Loaded
        )
    }
}
