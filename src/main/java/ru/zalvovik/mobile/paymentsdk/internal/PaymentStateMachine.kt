package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

/**
 * The withdrawal-to-card confirmation's view model under the name its fragment and
 * [AuthStateCheckAction] give it: [CardWithdrawalConfirmationViewModel] holds its state and its two paths (the
 * saved card's start, the SMS code's request).
 */
internal typealias PaymentStateMachine = CardWithdrawalConfirmationViewModel

/** Makes the confirmation's view model from the parts its fragment names. */
internal fun PaymentStateMachine(
    paymentId: String,
    cardsParams: CardsParams,
    pocket: Pocket,
    settings: AppRouter,
    tracker: ErrorMapper,
    logger: LoggerFactory,
    cardApiService: CardPaymentApi,
    cybertonicaKey: WalletApi,
    interactorProvider: SmsCodeServiceApi,
): PaymentStateMachine = CardWithdrawalConfirmationViewModel(
    paymentId = paymentId,
    cardsParams = cardsParams,
    selectedPocket = pocket,
    cardApiService = cardApiService,
    appRouter = settings,
    errorHandler = tracker,
    smsCodeServiceApi = interactorProvider,
    cybertonicaWrapper = cybertonicaKey,
    loggerFactory = logger,
)

/** Hands the state machine a [message]: its state changes as the message says. */
internal fun PaymentStateMachine.sendPaymentMessage(message: PaymentMessage) = updateState(message)
