/*
 * Holds the inputs of a payment screen and lazily builds the bank-selection case that fits the
 * payment action. contentLazy picks one of seven case classes by the PaymentAction2 subtype and
 * wires each one from the provider objects passed in. componentLazy only forwards the
 * dependencies' image loader holder. Neither value is built until it is first read, and after that
 * the same instance is returned. Every branch reads the same sdkComponent and casts it to
 * BankRepository, so a component of another type throws ClassCastException on that first read.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

internal class PaymentScreenComponents(
    private val paymentId: String,
    private val paymentState: PaymentAction2,
    private val announcements: AnnouncementsResponse,
    private val paymentSummary: PaymentSummary,
    private val routerProvider: PaymentScreenDependencies,
    private val loggerProvider: FeatureComponents,
    private val hostFragment: FeatureDependencies,
    private val dependencies: LazyApiHolder,
    private val repositoryProvider: SdkContainer,
    private val interactorProvider: InteractorProvider,
    private val paymentActionsProvider: PaymentActionsComponent,
    private val paymentRepositoryProvider: SdkComponents,
    private val viewModelHolder: ViewModelHolder
) {
    /**
     * Reads dependencies.imageLoaderHolder.value only on first access and keeps that result for
     * later reads.
     */
    val componentLazy: Lazy<ImageLoaderHolder> = lazy {
        dependencies.imageLoaderHolder.value
    }

    /**
     * Typed as Any, so callers get no compile-time type for the case and must check or cast it
     * themselves.
     */
    val contentLazy: Lazy<Any> = lazy {
        // Used as an expression with no else branch, so these six subtypes must cover every
        // PaymentAction2.
        when (paymentState) {
            is PaymentAction2.WithdrawB2c -> {
                // Only this branch passes the payment interactor, and it passes paymentId together
                // with the state's selectedPocket.
                SbpWithdrawSelectBankCase(
                    paymentId,
                    paymentState.selectedPocket,
                    paymentSummary,
                    interactorProvider.paymentInteractor,
                    routerProvider.router,
                    repositoryProvider.sdkComponent.value as BankRepository,
                    loggerProvider.navigator
                )
            }

            is PaymentAction2.BookmakerWithdrawalC2c -> {
                // Only this branch takes its payment repository from viewModelHolder and its error
                // handler and context from hostFragment.
                SelectBankCase(
                    pocket = paymentState.selectedPocket,
                    paymentSummary = paymentSummary,
                    appRouter = routerProvider.router,
                    sbpBanksRepository = repositoryProvider.sdkComponent.value as BankRepository,
                    pamPaymentRepository = viewModelHolder.pamPaymentRepository,
                    errorHandler = hostFragment.logger,
                    context = hostFragment.context,
                    logger = loggerProvider.navigator
                )
            }

            is PaymentAction2.WhiteLabelWithdrawalC2c -> {
                // Fetches a new actions observable from paymentActionsProvider at build time and
                // passes the state's own pocket and recipientMessage.
                SbpC2cSelectBankCase(
                    paymentId,
                    paymentSummary,
                    paymentRepositoryProvider.gateway,
                    paymentActionsProvider.getPaymentActionsObservable(),
                    repositoryProvider.sdkComponent.value as BankRepository,
                    routerProvider.router,
                    paymentState.pocket,
                    paymentState.recipientMessage,
                    loggerProvider.navigator
                )
            }

            is PaymentAction2.SbpWhiteLabelRefill -> {
                // Refill and pull-in are wired the same way and differ only in the case class
                // built.
                SbpRefillSelectBankCase(
                    repositoryProvider.sdkComponent.value as BankRepository,
                    routerProvider.router,
                    paymentState.pocket,
                    loggerProvider.navigator
                )
            }

            is PaymentAction2.SbpPullIn -> {
                SbpPullInSelectBankCase(
                    repositoryProvider.sdkComponent.value as BankRepository,
                    routerProvider.router,
                    paymentState.pocket,
                    loggerProvider.navigator
                )
            }

            is PaymentAction2.TransferC2c -> {
                // When true, builds the case that starts the payment itself; otherwise builds the
                // wallet case, which takes only the phone number.
                if (paymentState.isOldScenario) {
                    SbpTransferSelectBankCase(
                        paymentSummary,
                        paymentState.recipientPhoneNumber,
                        paymentState.recipientMessage,
                        paymentRepositoryProvider.gateway,
                        paymentActionsProvider.getPaymentActionsObservable(),
                        repositoryProvider.sdkComponent.value as BankRepository,
                        routerProvider.router,
                        loggerProvider.navigator
                    )
                } else {
                    SbpWalletWithdrawalC2cSelectBankCase(
                        paymentState.recipientPhoneNumber,
                        repositoryProvider.sdkComponent.value as BankRepository,
                        routerProvider.router,
                        loggerProvider.navigator
                    )
                }
            }
        }
    }
}
