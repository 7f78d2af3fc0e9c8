/*
 * A no-argument factory that switches on the component's legalInfoType and builds one object for
 * the matching variant. Each branch combines fields of the variant held in i, such as text, title,
 * header, items or pocket, with shared dependencies from the component's core, logger, API,
 * summary, SMS code and router sub-components. A new object is built on every invoke and nothing
 * is cached. The result is typed Any, so callers must cast it to the type they expect.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class CreateLegalInfoCaseLambda(private val dependencies: LegalInfoComponent) :
    () -> Any {
    /**
     * This when is an expression with no else branch, so it compiles only while its branches cover
     * every possible legalInfoType; a new variant needs a branch here.
     */
    override fun invoke(): Any =
        when (val i = dependencies.legalInfoType) {
            is Simple -> {
                SimpleLegalInfoCase(
                    i.text,
                    dependencies.coreComponent.dateFormatter,
                    dependencies.coreComponent.context,
                    dependencies.loggerComponent.loggerFactory,
                )
            }
            is Header -> { PaymentDetailsHeaderProvider(i.header, dependencies.coreComponent.dateFormatter) }
            is Items -> {
                LegalInfoItemsProvider(
                    i.items,
                    dependencies.coreComponent.context,
                    dependencies.coreComponent.dateFormatter,
                )
            }
            is EmptySelection -> {
                // Unlike the Simple branch, this branch passes no context.
                SbpWalletWithdrawalC2cLegalInfoCase(
                    i.text,
                    dependencies.coreComponent.dateFormatter,
                    dependencies.loggerComponent.loggerFactory,
                )
            }
            is LegalInfo -> {
                LegalInfoCase(
                    i.title,
                    i.text,
                    dependencies.coreComponent.dateFormatter,
                    dependencies.loggerComponent.loggerFactory,
                )
            }
            is SbpWithdrawal -> {
                SbpWithdrawalLegalInfoCase(
                    dependencies.coreComponent.dateFormatter,
                    dependencies.coreComponent.context,
                    dependencies.loggerComponent.loggerFactory,
                )
            }
            is TransferConfirm -> {
                // TransferConfirm and PocketTransfer pass the same leading arguments in the same
                // order; only the pocket branch adds the context at the end.
                TransferConfirmPresenter(
                    dependencies.paymentId,
                    i.pocket,
                    i.text,
                    dependencies.paymentApiComponent.paymentApi,
                    dependencies.paymentSummaryComponent.paymentSummaryRepository,
                    dependencies.walletApiComponent.walletApi,
                    dependencies.routerComponent.appRouter,
                    i.title,
                )
            }
            is PocketTransfer -> {
                PocketTransferPresenter(
                    dependencies.paymentId,
                    i.pocket,
                    i.text,
                    dependencies.paymentApiComponent.paymentApi,
                    dependencies.paymentSummaryComponent.paymentSummaryRepository,
                    dependencies.walletApiComponent.walletApi,
                    dependencies.routerComponent.appRouter,
                    i.title,
                    dependencies.coreComponent.context,
                )
            }
            is SbpPullIn -> {
                SbpPullInLegalInfoCase(
                    i.title,
                    i.text,
                    dependencies.coreComponent.dateFormatter,
                    dependencies.loggerComponent.loggerFactory,
                )
            }
            is SbpPullOut -> {
                SbpPullOutLegalInfoCase(
                    i.title,
                    i.text,
                    dependencies.coreComponent.dateFormatter,
                    dependencies.loggerComponent.loggerFactory,
                )
            }
            is SmsCode -> {
                // The last argument is the negation of isRequired, so a required code passes false
                // and an optional one passes true.
                SmsCodeInteractor(
                    dependencies.paymentId,
                    i.title,
                    i.text,
                    dependencies.smsCodeComponent.smsCodeServiceApi,
                    dependencies.paymentSummaryComponent.paymentSummaryRepository,
                    dependencies.coreComponent.dateFormatter,
                    dependencies.coreComponent.context,
                    i.isRequired().not(),
                )
            }
            is Default -> { LegalInfoMapper(dependencies.coreComponent.dateFormatter) }
        }
}
