/*
 * Builds a fresh WebPaymentUiState on each invocation by taking shared services from the
 * dependency modules and assembling the set of action executors. Only the next-click executor
 * receives payment-specific services and the payment id; the other five are created without
 * arguments. Nothing is kept between calls, so every invocation creates new executor objects.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class CreateStoreLambda(private val dependencies: YmPaymentDependencies) : Function0<WebPaymentUiState> {

    override fun invoke(): WebPaymentUiState {
        val storeFactory = dependencies.coreModule.storeFactory()
        val storage = dependencies.storageModule.storage()
        val dispatchers = dependencies.coreModule.dispatchers()
        val loggerFactory = dependencies.loggerModule.loggerFactory()
        val params = dependencies.params
        val paymentApi = dependencies.paymentModule.paymentApi()
        val smsCodeServiceApi = dependencies.smsModule.smsCodeServiceApi()
        val errorMapper = dependencies.coreModule.errorMapper()
        // A second logger factory is requested for the executor instead of reusing the one above;
        // whether both are the same instance depends on the logger module.
        val executorLoggerFactory = dependencies.loggerModule.loggerFactory()
        val walletApi = dependencies.walletModule.walletApi()
        val executors =
            setOf(
                StateActionExecutor(),
                PaymentStatusExecutor(),
                PocketSelectionReducer(),
                SaveWalletCheckedExecutor(),
                SbpActionHandler(),
                OnNextClickedIntentExecutor(
                    paymentId = dependencies.paymentId,
                    initParams = params,
                    webPaymentApiService = paymentApi,
                    smsCodeServiceApi = smsCodeServiceApi,
                    errorHandler = errorMapper,
                    cybertonicaWrapper = walletApi,
                    loggerFactory = executorLoggerFactory,
                ),
            )

        return WebPaymentUiState(
            storeFactory = storeFactory,
            storage = storage,
            dispatchers = dispatchers,
            params = params,
            executors = executors,
            loggerFactory = loggerFactory,
        )
    }
}
