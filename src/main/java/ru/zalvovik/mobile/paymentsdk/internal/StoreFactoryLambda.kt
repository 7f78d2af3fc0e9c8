/*
 * Builds an SmsCodeExecutorsFactory from the payment core component each time it is invoked. The
 * factory gets two intent delegates: one passes SMS-code changes to a set of per-flow handlers,
 * and the other cancels email confirmation. Every handler is read through .value inside invoke, so
 * none is fetched when this object is created.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class StoreFactoryLambda(private val deps: PaymentCoreComponent) : (() -> SmsCodeExecutorsFactory) {

    override fun invoke(): SmsCodeExecutorsFactory {
        // A new factory is returned on every call. The error mapper and logger factory are
        // requested once for the factory and again for the SMS delegate. The email confirmation
        // repository is requested once for the cancel executor and again for the factory.
        return SmsCodeExecutorsFactory(
            paymentId = deps.paymentId,
            smsCodeParams = deps.params,
            dispatchersProvider = deps.core.dispatcherProvider(),
            errorHandler = deps.core.errorMapper(),
            loggerFactory = deps.loggerComponent.loggerFactory(),
            intentDelegates = setOf(
                SmsCodeChangedIntentExecutor(
                    initParams = deps.params,
                    signUpSmsHandler = deps.signUpInteractor.value,
                    savedCardSmsHandler = deps.savedCardPaymentHandler.value,
                    newCardWithdrawSmsHandler = deps.newCardWithdrawSmsHandler.value,
                    bankAccountSmsHandler = deps.bankAccountWithdrawInteractor.value,
                    webWalletSmsHandler = deps.digitalCard3dsInteractor.value,
                    walletPurchaseWithdrawalInteractor = deps.walletPurchaseWithdrawalInteractor.value,
                    sbpInteractor = deps.sbpInteractor.value,
                    errorHandler = deps.core.errorMapper(),
                    loggerFactory = deps.loggerComponent.loggerFactory(),
                    sbpTransferSmsHandler = deps.webPaymentConfirmInteractor.value,
                    mobileWithdrawalSmsHandler = deps.mobileWithdrawalInteractor.value,
                    digitalCard3dsSmsHandler = deps.paymentActionDispatcher.value,
                    sbpBookmakerWithdrawalC2cSmsHandler = deps.paymentConfirmUseCase.value,
                    otpSmsHandler = deps.webPaymentOperationCompleter.value,
                    emailConfirmationSmsHandler = deps.emailConfirmationUseCase.value,
                ),
                CancelEmailConfirmationExecutor(
                    emailConfirmationRepository = deps.emailConfirmationComponent.emailConfirmationRepository(),
                    initParams = deps.params,
                ),
            ),
            registrationApiService = deps.registrationComponent.registrationApiService(),
            smsCodeServiceApi = deps.smsCodeComponent.smsCodeServiceApi(),
            messageRepository = deps.messageComponent.messageRepository,
            emailConfirmationRepository = deps.emailConfirmationComponent.emailConfirmationRepository(),
        )
    }
}
