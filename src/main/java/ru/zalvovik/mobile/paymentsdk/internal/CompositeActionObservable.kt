/*
 * Streams a payment's actions, each paired with SBP payment details when they apply. Actions come
 * from a STOMP subscription on the socket context; if that flow fails, it switches to polling the
 * payment client over http without end. A terminal action for one of the listed SBP view styles
 * triggers a details fetch, and a failed fetch yields null. When stopped is true, the stream ends
 * just after the first terminal action.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.transformWhile
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.isTerminal
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.ViewStyle
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.PaymentAction
import ru.zalvovik.mobile.paymentsdk.internal.feature.sbp.sbptransfer.paymentdetails.data.SbpPaymentDetails

internal class CompositeActionObservable(
    private val socketActionObservable: SocketActionContext,
    private val httpPullingActionObservable: HttpPullingActionObservable,
    private val sbpPaymentDetailsRepository: SbpPaymentDetailsFetcher,
    loggerFactory: LoggerFactory,
) : PaymentActionsObservable {

    private val logger = loggerFactory.createLogger("CompositeActionObservable")

    /**
     * An action equal to the one before it is dropped. transformWhile emits before it checks, so
     * the terminal action itself is still delivered. With stopped false the check is always true.
     */
    override fun observe(paymentSummary: PaymentSummary?, stopped: Boolean): Flow<ActionRequest> {
        logger.logError { "observing actions" }
        return socketActionObservable
            .observe()
            .distinctUntilChanged()
            .transformWhile {
                emit(
                    ActionRequest(
                        paymentAction = it,
                        sbpPaymentDetails = fetchSbpPaymentDetails(it, paymentSummary)
                    )
                )
                // when stopping is requested, the flow ends after a terminal action
                stopped.not() || !it.isTerminal()
            }
    }

    /**
     * Fetches only when the view style is one of the five listed and the action is terminal. A
     * null summary never matches. Example: SBP_WALLET_REFILL with a non-terminal action returns
     * null without a fetch.
     */
    internal suspend fun fetchSbpPaymentDetails(
        action: PaymentAction,
        paymentSummary: PaymentSummary?,
    ): SbpPaymentDetails? {
        return if (paymentSummary?.viewStyle in listOf(
                ViewStyle.SBP_BOOKMAKER_WITHDRAWAL_C2C,
                ViewStyle.SBP_WALLET_WITHDRAWAL_C2C,
                ViewStyle.SBP_WHITE_LABEL_WITHDRAWAL,
                ViewStyle.SBP_WALLET_WITHDRAWAL_C2C_PULL,
                ViewStyle.SBP_WALLET_REFILL,
            ) && action.isTerminal()
        ) {
            try {
                sbpPaymentDetailsRepository.fetchDetails()
            } catch (throwable: Throwable) {
                // Cancellation is rethrown so the collector still stops. Any other error is logged
                // and becomes null, so the action is still emitted.
                if (throwable is CancellationException) throw throwable
                logger.logException(throwable, SbpPaymentDetailsErrorProvider.instance)
                null
            }
        } else null
    }

    private fun SocketActionContext.observe(): Flow<PaymentAction> {
        socketActionObservable.logger.logInfo {
            "Начало наблюдения за экшенами. ID платежа: ${socketActionObservable.paymentId}"
        }
        val deviceId = socketActionObservable.deviceIdentityHolder.getToken()
        // This runs while observe() builds the flow, outside the catch below, so a missing token
        // throws instead of falling back to polling.
        requireNotNull(deviceId) { "deviceId must not be null" }
        return socketActionObservable.stompClient
            .requestFlow(
                "/payment/${socketActionObservable.paymentId}/action",
                mapOf(DEVICE_IDENTITY_KEY to deviceId)
            )
            .onStart {
                // Sets an outgoing heartbeat interval of 10000 when collection starts.
                socketActionObservable.setOptions(
                    BaseStompClient.Options(heartBeat = BaseStompClient.Options.HeartBeat(outgoingInterval = 10000))
                )
            }
            .map { message ->
                message.action.also { socketActionObservable.processAction(it) }
            }
            .filterNotNull()
            .onCompletion {
                // Runs when the socket flow ends normally, fails or is cancelled.
                socketActionObservable._isLoading.setValue(false)
            }
            // on a socket failure the actions are polled over http instead
            .catch {
                this@CompositeActionObservable.logger.logException(it) {
                    "Failed to use sockets. Switching to http pulling"
                }
                httpPullingActionObservable.logger.logInfo {
                    "Начало наблюдения за экшенами через http поллинг. ID платежа: ${httpPullingActionObservable.paymentId}"
                }
                emitAll(
                    flow {
                        // A failed fetch ends this inner flow, and retryWhen restarts it at once.
                        // Polled actions skip processAction.
                        while (true) {
                        emit(
                            httpPullingActionObservable.paymentClient.fetchPaymentAction()
                        )
                        // Waits 4000 ms between polls.
                        delay(4_000)
                        }
                    }.retryWhen { _, _ -> true }
                )
            }
    }

    private companion object {
        /**
         * This is the same header name that DeviceIdentityInterceptor sets on http requests.
         */
        private const val DEVICE_IDENTITY_KEY = "X-Device-Identity"
    }
}
