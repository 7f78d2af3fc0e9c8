package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

/**
 * What its callers [ViewModelEventEmitter] and [PayClickLambda] use: the payment it is for and where
 * the screen that follows goes; the SBP banks' state (the
 * SBP refill's), its logger and router, the flag that the customer went to the bank, and the bank
 * repository that records the chosen bank. Nothing implements it.
 */
internal interface SbpBankPaymentViewModel {
    val eventEmitter: FlowCollector<PaymentScreenState>
    val paymentSummary: PaymentSummary
    val logger: TaggedLogger
    val router: AppRouter
    val bankSelection: BankRepository
    var redirectedToBank: Boolean

    fun getViewState(): SbpRefillViewState

    fun updateState(transformation: (SbpRefillViewState) -> SbpRefillViewState)
}
