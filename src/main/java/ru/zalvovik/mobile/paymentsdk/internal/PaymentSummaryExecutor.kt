/*
 * Turns store intents into labels for the payment summary screen. On an Idle view action it also
 * starts watching the payment status while a merchant confirmation is awaited. Close, Pay and
 * Refresh go through handleMessage, which maps a button's message to labels. Back, status updates
 * and closing universal links exit through toResult, which maps the current statusCase to an SDK
 * result. The status watcher writes statusCase on the shared initParams before emitting, so
 * toResult sees the new status.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class PaymentSummaryExecutor(
    val component: PaymentStatusStoreFactory,
    dispatchers: DispatcherProvider,
    logger: TaggedLogger,
) : EventHandler<PaymentSdkStore.Intent, PaymentSdkStore.ViewAction, PaymentSdkStore.State, Any, PaymentSdkStore.Label>(dispatchers, logger = logger) {

    /**
     * Запускает наблюдение за статусом платежа, если [action] это [PaymentSdkStore.ViewAction.Idle] и
     * статус платежа равен [PaymentStatus.WaitForMerchantConfirmation]. Используется для поддержки
     * [PaymentStatus.WaitForMerchantConfirmation] статуса.
     */
    override suspend fun runSideEffects(action: PaymentSdkStore.ViewAction, sink: EffectSink) {
        // Both conditions must hold; any other view action or status case starts nothing.
        if (action == PaymentSdkStore.ViewAction.Idle && component.initParams.statusCase == StatusCase.WaitForMerchantConfirmation) {
            // Requires paymentSummary to be set for this status case. The flow is launched in the
            // component's lifecycle scope, so runSideEffects returns without waiting for it.
            component.paymentActionsObservable.observe(component.initParams.paymentSummary!!, true).onEach { paymentStatus ->
                component.initParams.statusCase = StatusCase.of(paymentStatus.paymentAction, component.initParams.paymentSummary)
                // Every status update exits the SDK, with a result derived from the statusCase
                // just written.
                emit(PaymentSdkStore.Label.ExitSdk(toResult()))
            }.launchIn(component.zalvovikLifecycleScope)
        }
    }

    /**
     * Close, Pay and Refresh read the message of the main, secondary and tertiary button, and Pay
     * and Refresh require those buttons to exist in state. Intents not listed emit nothing.
     */
    override suspend fun handleIntent(action: PaymentSdkStore.Intent, sink: EffectSink) = when (action) {
        is PaymentSdkStore.Intent.Close -> handleMessage(state.mainButtonState.message)
        is PaymentSdkStore.Intent.Back -> emit(PaymentSdkStore.Label.ExitSdk(toResult()))
        is PaymentSdkStore.Intent.Pay -> handleMessage(state.secondaryButtonState!!.message)
        is PaymentSdkStore.Intent.Refresh -> handleMessage(state.tertiaryButtonState!!.message)
        is PaymentSdkStore.Intent.Retry -> emit(
            if (component.initParams.paymentSummary != null && component.initParams.paymentSummary!!.hasDsl) {
                PaymentSdkStore.Label.Finish
            } else {
                // Without a DSL summary, legal info opens with a state picked by view style name;
                // for example, SBP gives Sbp(true), and a null summary or style gives Default with
                // the resolved title.
                val resolvedText = component.initParams.title.resolveText(component.context.resources)
                PaymentSdkStore.Label.OpenLegalInfo(
                    // Matched by name: the styles this ViewStyle lacks (EMPTY_SELECTION, DSL_FORM,
                    // OTHER, POCKET, LOADING) never match and fall to Default.
                    when (component.initParams.paymentSummary?.viewStyle?.name) {
                        "CARD" -> BankSelectionState.Card(resolvedText, true)
                        "EMPTY_SELECTION" -> BankSelectionState.EmptySelection(resolvedText, true)
                        "SBP" -> BankSelectionState.Sbp(true)
                        "BANK_ACCOUNT" -> BankSelectionState.Bank(resolvedText, true)
                        "DSL_FORM" -> BankSelectionState.Dsl(true, resolvedText, component.initParams.transferMessage)
                        "TINKOFF_PAY" -> BankSelectionState.Tinkoff(true, resolvedText, component.initParams.transferMessage)
                        "OTHER" -> BankSelectionState.Other(true, resolvedText, component.initParams.transferMessage)
                        "POCKET" -> BankSelectionState.Pocket(null, resolvedText, true)
                        "LOADING" -> BankSelectionState.Loading(true)
                        else -> BankSelectionState.Default(resolvedText, true)
                    }
                )
            }
        )
        else -> Unit
    }

    /**
     * Maps a button message to labels. Refresh and OpenUniversalLink can each emit in a fixed
     * order.
     */
    suspend fun handleMessage(message: Message) = when (message) {
        Message.Dismiss -> emit(PaymentSdkStore.Label.Dismiss)
        is Message.ExitSdk -> emit(PaymentSdkStore.Label.ExitSdk(message.result))
        is Message.OpenAlfaClick -> emit(PaymentSdkStore.Label.OpenAlfaClick(message.url))
        is Message.OpenLegalInfo ->
            if (component.initParams.paymentSummary != null && component.initParams.paymentSummary!!.hasDsl) {
                // Like Retry, a summary with hasDsl finishes instead of opening legal info.
                emit(PaymentSdkStore.Label.Finish)
            } else {
                emit(PaymentSdkStore.Label.OpenLegalInfo(message.params))
            }
        is Message.SignIn -> emit(PaymentSdkStore.Label.OpenSignIn(component.paymentId, message.phone, message.paymentSummary))
        is Message.Refresh -> {
            if (message.restart) {
                // The restart is requested before Reset is emitted, so the reset comes after the
                // restart call returns.
                component.webPaymentApiService.restartPayment(component.paymentId)
            } else {
                Unit
            }
            emit(PaymentSdkStore.Label.Reset)
        }
        is Message.OpenUniversalLink -> {
            // The link label comes first; with closeAfter, the SDK then exits with the current
            // result.
            emit(PaymentSdkStore.Label.OpenUniversalLink(message.url))
            if (message.closeAfter) {
                emit(PaymentSdkStore.Label.ExitSdk(toResult()))
            } else Unit
        }
    }

    /**
     * Completed gives Success; Processing, Continue and Retry all count as Cancelled; Failed
     * carries the resolved initParams message text.
     */
    fun toResult(): ZalvovikPaymentSdkContract.Result = when (component.initParams.statusCase) {
        is StatusCase.Completed -> ZalvovikPaymentSdkContract.Result.Success
        is StatusCase.Processing, StatusCase.Continue, StatusCase.Retry -> ZalvovikPaymentSdkContract.Result.Cancelled
        is StatusCase.Failed -> ZalvovikPaymentSdkContract.Result.Failed(component.initParams.message.resolveText(component.context.resources))
        StatusCase.Unknown -> ZalvovikPaymentSdkContract.Result.Unknown
        StatusCase.WaitForMerchantConfirmation -> ZalvovikPaymentSdkContract.Result.WaitForMerchantConfirmation
    }
}
