package ru.zalvovik.mobile.paymentsdk.internal

internal class StoreFactoryLambda(private val deps: PaymentCoreComponent) : (() -> FeatureDeps) {

    /**
     * Builds new FeatureDeps on each call. Every .value and component getter is read here, at call
     * time, not when this factory is built. errorMapper and loggerFactory are requested again for
     * the executor instead of reusing the values passed to FeatureDeps. intentExecutors is a Set
     * of two executors of different classes, so both are kept.
     */
    override fun invoke(): FeatureDeps {
        return FeatureDeps(
            paymentId = deps.paymentId,
            smsCodeState = deps.smsCodeParams,
            dispatchProvider = deps.core.dispatcherProvider(),
            errorMapper = deps.core.errorMapper(),
            loggerFactory = deps.loggerComponent.loggerFactory(),
            intentExecutors = setOf(
                SmsCodeChangedIntentExecutor(
                    smsCodeParams = deps.smsCodeParams,
                    signUpInteractor = deps.signUpInteractor.value,
                    savedCardPaymentHandler = deps.savedCardPaymentHandler.value,
                    newCardWithdrawSmsHandler = deps.newCardWithdrawSmsHandler.value,
                    bankAccountWithdrawInteractor = deps.bankAccountWithdrawInteractor.value,
                    digitalCard3dsInteractor = deps.digitalCard3dsInteractor.value,
                    walletPurchaseWithdrawalInteractor = deps.walletPurchaseWithdrawalInteractor.value,
                    sbpInteractor = deps.sbpInteractor.value,
                    errorMapper = deps.core.errorMapper(),
                    loggerFactory = deps.loggerComponent.loggerFactory(),
                    webPaymentConfirmInteractor = deps.webPaymentConfirmInteractor.value,
                    mobileWithdrawalInteractor = deps.mobileWithdrawalInteractor.value,
                    paymentActionDispatcher = deps.paymentActionDispatcher.value,
                    paymentConfirmUseCase = deps.paymentConfirmUseCase.value,
                    webPaymentOperationCompleter = deps.webPaymentOperationCompleter.value,
                    emailConfirmationUseCase = deps.emailConfirmationUseCase.value,
                ),
                CancelEmailConfirmationExecutor(
                    emailConfirmationRepository = deps.emailConfirmationComponent.emailConfirmationRepository(),
                    smsCodeParams = deps.smsCodeParams,
                ),
            ),
            registrationApiService = deps.registrationComponent.registrationApiService(),
            smsCodeServiceApi = deps.smsCodeComponent.smsCodeServiceApi(),
            messageRepository = deps.messageComponent.messageRepository,
            emailConfirmationRepository = deps.emailConfirmationComponent.emailConfirmationRepository(),
        )
    }
}
