package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.coroutines.CancellationException
import ru.zalvovik.mobile.paymentsdk.internal.ErrorMapper.Companion.toErrorModel
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.webpayment.data.StartPocketRequest

/**
 * The Ym wallet store's executor: a click chooses a pocket, the switch marks the wallet to be saved,
 * submit starts the payment by the chosen pocket (`start/pocket`, with the anti-fraud token) and hands
 * it to the splash, which follows its next action; a refusal shows its error. Dismiss leaves the payment.
 */
internal class YmWalletExecutor(
    private val paymentId: String,
    private val summary: PaymentSummary,
    private val paymentApi: PaymentApi,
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
            YmWalletStore.Action.Dismiss -> publish(YmWalletStore.Effect.Finish)
            YmWalletStore.Action.Retry, YmWalletStore.Action.Refresh -> dispatch(state.copy(isLoading = false))
        }
    }

    private suspend fun submit() {
        val current = state
        val pocket = current.ymItems.firstOrNull { it.isSelected }?.pocket
        dispatch(current.copy(isLoading = true))
        publish(YmWalletStore.Effect.SystemBackButtonEnableChanged(false))
        try {
            paymentApi.startPocketPayment(
                paymentId,
                StartPocketRequest(
                    channel = pocket?.channel ?: summary.channel,
                    smsCode = null,
                    rememberPocket = current.isSaveWalletChecked,
                    cybertonicaTid = cybertonicaWrapper.fetchToken(),
                    pocketCode = pocket?.pocketCode,
                    pocketName = pocket?.pocketName,
                ),
            )
            publish(YmWalletStore.Effect.OpenActions(summary))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logger.logException(e) { "Ym payment start failed" }
            dispatch(state.copy(isLoading = false))
            publish(YmWalletStore.Effect.SystemBackButtonEnableChanged(true))
            publish(YmWalletStore.Effect.ShowBehaviorErrorDialog(e.toErrorModel(false)))
        }
    }
}
