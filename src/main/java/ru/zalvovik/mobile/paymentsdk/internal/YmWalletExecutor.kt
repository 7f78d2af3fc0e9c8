package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.coroutines.CancellationException
import ru.zalvovik.mobile.paymentsdk.internal.ErrorMapper.Companion.toErrorModel
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendPaymentMessageRequest
import ru.zalvovik.mobile.paymentsdk.internal.feature.webpayment.data.StartPocketRequest

/**
 * The Ym wallet store's hook for the screen's own actions ([SbpStore] runs it with the first commit's
 * hooks: save switch, Retry, Refresh, Dismiss): a click chooses a pocket, submit starts the payment
 * (below); a refusal shows its error.
 */
internal class YmWalletExecutor(
    private val paymentId: String,
    private val summary: PaymentSummary,
    private val paymentApi: PaymentApi,
    private val smsCodeServiceApi: SmsCodeServiceApi,
    private val cybertonicaWrapper: CybertonicaWrapper,
    private val logger: TaggedLogger,
) : IntentExecutor<YmWalletStore.Action, YmWalletStore.State, WebPaymentUiState.WebPaymentUiAction, YmWalletStore.Effect> {

    override suspend fun execute(eventHandler: YmHandler, action: YmWalletStore.Action) = with(eventHandler) {
        when (action) {
            is YmWalletStore.Action.OnItemClicked -> update(
                state.copy(ymItems = state.ymItems.map { it.copy(isSelected = it.pocket == action.ymItem.pocket) }),
            )
            YmWalletStore.Action.Submit -> submit()
            else -> Unit
        }
    }

    /**
     * As the first commit's submit (`OnNextClickedIntentExecutor`, which waits): a refill starts the
     * payment from the wallet (the save switch as `rememberPocket`); a withdrawal to the chosen pocket
     * has its code sent and the code screen opens, or, with dynamic OTP, starts at once by the
     * pocket. Progress and system back are restored after a handled failure.
     */
    private suspend fun YmHandler.submit() {
        val current = state
        update(current.copy(isLoading = true))
        publish(YmWalletStore.Effect.SystemBackButtonEnableChanged(false))
        try {
            when (summary.method.ordinal) {
                0 -> startPocketPayment(current)
                1 -> sendSmsCodeOrStartPocket(current)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logger.logException(e) { "Failed to handle ${summary.method}" }
            publish(YmWalletStore.Effect.ShowBehaviorErrorDialog(e.toErrorModel(true)))
        }
        update(state.copy(isLoading = false))
        publish(YmWalletStore.Effect.SystemBackButtonEnableChanged(true))
    }

    private suspend fun YmHandler.startPocketPayment(current: YmWalletStore.State) {
        paymentApi.startPocketPayment(
            paymentId,
            StartPocketRequest(
                channel = summary.channel,
                smsCode = null,
                rememberPocket = current.isSaveWalletChecked,
                cybertonicaTid = cybertonicaWrapper.fetchToken(),
            ),
        )
        publish(YmWalletStore.Effect.OpenActions(summary))
    }

    private suspend fun YmHandler.sendSmsCodeOrStartPocket(current: YmWalletStore.State) {
        // A withdrawal needs a chosen pocket; without one the error dialog shows.
        val pocket = current.ymItems.first { it.isSelected }.pocket
        if (!summary.isDynamicOtpWithdrawalEnabled) {
            val response = smsCodeServiceApi.sendMessage(paymentId, SendPaymentMessageRequest(pocketCode = pocket.pocketCode!!))
                .responseData!!
            publish(
                YmWalletStore.Effect.OpenSmsCode(
                    summary = summary,
                    pocketCode = pocket.pocketCode,
                    pocketName = pocket.pocketName,
                    rememberPocket = current.isSaveWalletChecked,
                    sendMessageResponse = response,
                ),
            )
        } else {
            paymentApi.startPocketPayment(
                paymentId,
                StartPocketRequest(
                    channel = summary.channel,
                    smsCode = null,
                    rememberPocket = null,
                    cybertonicaTid = cybertonicaWrapper.fetchToken(),
                    pocketCode = pocket.pocketCode,
                    pocketName = pocket.pocketName,
                ),
            )
            publish(YmWalletStore.Effect.OpenActions(summary))
        }
    }
}

internal typealias YmHandler = EventHandler<in YmWalletStore.Action, *, YmWalletStore.State, WebPaymentUiState.WebPaymentUiAction, YmWalletStore.Effect>

private suspend fun YmHandler.update(state: YmWalletStore.State) = dispatch(WebPaymentUiState.WebPaymentUiAction.StateChanged(state))
