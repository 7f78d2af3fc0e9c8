/*
 * Builds a new SavedCardPaymentHandler on each call from the owner's payment id and whatever its
 * two providers return at that moment.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class CreateStateLambda(
    private val owner: CardPaymentDependencies
) :
    () -> SavedCardPaymentHandler {

    override fun invoke() = SavedCardPaymentHandler(
        paymentId = owner.paymentId,
        cardApiService = owner.cardApiServiceProvider.get(),
        cybertonicaWrapper = owner.cybertonicaWrapperProvider.get()
    )
}
