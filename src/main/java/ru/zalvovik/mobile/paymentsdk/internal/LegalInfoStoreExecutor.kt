/*
 * Runs the legal-info store's side effects. The bootstrapper's Load fetches the summary and legal
 * information, then dispatches the rows, the SBP logo flag and the description. Continue runs the
 * case's step, and Back publishes Close. Failures other than cancellation are logged and published
 * as an Error label through the error mapper.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.LegalInfoStoreFactory.LegalInfoAction
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

/**
 * The legal-info store's executor: on start it loads the payment's summary and legal information
 * and shows the case's rows; the main button runs the case's own step ([PaymentSummaryScreen.load]),
 * the back icon closes the screen.
 */
internal class LegalInfoStoreExecutor(
    private val factory: LegalInfoStoreFactory,
    dispatchers: DispatcherProvider,
    private val logger: TaggedLogger,
) : EventHandler<BackAction.PaymentStarted, BackAction.PaymentCancelled, BackAction.PaymentCompleted, LegalInfoAction, BackAction.PaymentFailed>(
    dispatchers,
    logger = logger,
) {

    override suspend fun runSideEffects(action: BackAction.PaymentCancelled, sink: EffectSink) {
        when (action) {
            BackAction.PaymentCancelled.Load -> load()
        }
    }

    override suspend fun handleIntent(intent: BackAction.PaymentStarted, sink: EffectSink) {
        when (intent) {
            BackAction.PaymentStarted.Continue -> runCase()
            BackAction.PaymentStarted.Back -> publish(BackAction.PaymentFailed.Close)
        }
    }

    private suspend fun load() {
        // Loading is cleared in the finally block, so it goes back to false on success, on error
        // and on cancellation.
        dispatch(LegalInfoAction.LoadingChanged(true))
        try {
            // The summary comes before the legal information. If either call fails, nothing after
            // it is dispatched.
            val paymentSummary: PaymentSummary = factory.paymentRepository.loadPaymentSummary()
            // A null responseData throws here and ends in the generic branch below as an Error
            // label.
            val legalInfo = factory.legalInfoServiceApi.getLegalInfo(factory.paymentId).responseData!!
            dispatch(LegalInfoAction.LegalInfoItemsChanged(factory.legalInfoCase.mapItems(legalInfo, paymentSummary)))
            dispatch(LegalInfoAction.SbpLogoVisibilityChanged(paymentSummary.isSbpStyle))
            dispatch(LegalInfoAction.DescriptionChanged(legalInfo.postponedAcceptDescription.orEmpty()))
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            logger.logException(e) { "Legal info load failed" }
            publish(BackAction.PaymentFailed.Error(factory.errorHandler.mapError(e)))
        } finally {
            dispatch(LegalInfoAction.LoadingChanged(false))
        }
    }

    private suspend fun runCase() {
        try {
            // The case gets this executor, so it can dispatch and publish from its own step.
            factory.legalInfoCase.load(this)
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            logger.logException(e) { "Legal info main button failed" }
            publish(BackAction.PaymentFailed.Error(factory.errorHandler.mapError(e)))
        }
    }
}
