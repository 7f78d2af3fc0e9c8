package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

/**
 * Written from the first commit's [ViewModelEventEmitter] and [PayClickLambda], its callers in the
 * build: the payment it is for and where the screen that follows goes; the SBP banks' state (the
 * SBP refill's), its logger and router, the flag that the customer went to the bank, and the bank
 * repository that records the chosen bank. Nothing in the first commit implements it.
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
