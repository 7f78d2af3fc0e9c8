package ru.zalvovik.mobile.paymentsdk.internal

internal class ViewModelEventEmitter(
    private val owner: SbpBankPaymentViewModel
) : suspend (Unit) -> Unit {
    /**
     * The Unit argument is ignored. Each call emits a new state built from the owner's current
     * paymentSummary.
     */
    override suspend fun invoke(ignored: Unit) {
        owner.eventEmitter.emit(
            PaymentScreenState(
                paymentSummary = owner.paymentSummary
            )
        )
    }
}
