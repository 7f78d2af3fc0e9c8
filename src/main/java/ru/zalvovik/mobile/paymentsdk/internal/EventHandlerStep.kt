/*
 * Turns each payment-failure event into one step on the view model's router, or into an error
 * dialog shown over the given fragment.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class EventHandlerStep(
    private val viewModel: PaymentStoreController,
    private val navigator: BaseRootFragment<*>,
) {
    fun handle(event: PaymentEvent.PaymentFailed) {
        viewModel.router.let { router ->
            when (event) {
                is PaymentEvent.PaymentFailed.Back -> router.newRootScreen()
                is PaymentEvent.PaymentFailed.ShowError -> ErrorDialogShower(navigator).showError(event.error)
                is PaymentEvent.PaymentFailed.CodeSent -> {
                    // CodeSent pushes the SMS code screen with the phone, response and
                    // confirmation taken from the event.
                    router.navigateTo(SmsCodeScreen(SmsCodeParams(event.phone, event.response, event.confirmation)))
                }

                is PaymentEvent.PaymentFailed.Replace -> router.replaceScreen(FragmentFactory())
            }
        }
    }
}
