package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.coroutines.CancellationException
import ru.zalvovik.mobile.paymentsdk.internal.ErrorMapper.Companion.toErrorModel
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendPaymentMessageRequest
import ru.zalvovik.mobile.paymentsdk.internal.feature.webpayment.data.StartPocketRequest

/**
 * The Ym wallet store's executor: a click chooses a pocket, the switch marks the wallet to be saved,
 * submit starts the payment (below); a refusal shows its error. Dismiss leaves the payment.
 */
internal class YmWalletExecutor(
    private val paymentId: String,
    private val summary: PaymentSummary,
    private val paymentApi: PaymentApi,
    private val smsCodeServiceApi: SmsCodeServiceApi,
    private val cybertonicaWrapper: CybertonicaWrapper,
    dispatchers: DispatcherProvider,
    private val logger: TaggedLogger,
) : EventHandler<YmWalletStore.Action, Unit, YmWalletStore.State, YmWalletStore.State, YmWalletStore.Effect>(
    dispatchers,
    logger = logger,
) {

    override suspend fun handleIntent(intent: YmWalletStore.Action, sink: EffectSink) {
        when (intent) {
            is YmWalletStore.Action.OnItemClicked -> dispatch(
                state.copy(ymItems = state.ymItems.map { it.copy(isSelected = it.pocket == intent.ymItem.pocket) }),
            )
            is YmWalletStore.Action.OnSaveWalletChecked -> dispatch(state.copy(isSaveWalletChecked = intent.checked))
            YmWalletStore.Action.Submit -> submit()
            YmWalletStore.Action.Dismiss -> publish(YmWalletStore.Effect.CloseScreen)
            YmWalletStore.Action.Retry, YmWalletStore.Action.Refresh -> dispatch(state.copy(isLoading = false))
        }
    }

    /**
     * As the first commit's submit (`OnNextClickedIntentExecutor`, which waits): a refill starts the
     * payment from the wallet (the save switch as `rememberPocket`); a withdrawal to the chosen pocket
     * has its code sent and the code screen opens, or, with dynamic OTP, starts at once by the
     * pocket. Progress and system back are restored after a handled failure.
     */
    private suspend fun submit() {
        val current = state
        dispatch(current.copy(isLoading = true))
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
        dispatch(state.copy(isLoading = false))
        publish(YmWalletStore.Effect.SystemBackButtonEnableChanged(true))
    }

    private suspend fun startPocketPayment(current: YmWalletStore.State) {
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

    private suspend fun sendSmsCodeOrStartPocket(current: YmWalletStore.State) {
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
