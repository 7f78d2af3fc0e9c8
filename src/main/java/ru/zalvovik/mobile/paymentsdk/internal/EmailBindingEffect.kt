package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Turns the splash store's labels into navigation through the splash binder's router: leaving the
 * SDK with a result, restarting the splash, handing the payment to the Mir Pay app through the
 * splash's launcher.
 *
 * The status labels open the status screen ([ConfirmationFragmentFactory] → StatusFragment), a
 * payment's end action through [StatusMapper]. The scenario labels (cards, bank account, wallet,
 * mobile, SBP, e-mail, sign-in/up screens) open their screens.
 */
internal class EmailBindingEffect(
    private val routing: StoreRouterHost,
) : suspend (SplashStore.Label) -> Unit {

    override suspend fun invoke(label: SplashStore.Label) {
        val router = routing.router
        when (label) {
            is SplashStore.Label.ExitSdk -> router.finishWithResult(label.result)
            // The sheet was cancelled (the store turns Reload into Cancel).
            SplashStore.Label.Cancel -> router.finishWithResult(ZalvovikPaymentSdkContract.Result.Cancelled)
            // The splash starts over in the case given (e.g. a new device registration).
            is SplashStore.Label.Restart ->
                router.replaceScreen(SplashFragmentProvider(SplashParams(label.case)))
            // The intent goes to the splash's own launcher; the app's result comes back to the store.
            is SplashStore.Label.OpenMirPay ->
                router.navigateTo(FragmentLaunchRequest("mirPayLauncher", label.intent))
            is SplashStore.Label.OpenStatus ->
                router.replaceScreen(ConfirmationFragmentFactory(label.statusParams))
            // The splash sends only the end actions (success, fail, unknown, waiting for the merchant).
            is SplashStore.Label.OpenStatusForAction ->
                router.replaceScreen(ConfirmationFragmentFactory(StatusMapper.mapToStatus(label.action, label.paymentSummary)))
            // No scenario takes the payment: it goes on in the web widget.
            SplashStore.Label.Finish -> router.replaceScreen(WebFallbackScreen())
            // The customer signs up for the payment: the form, then the code sent by SMS.
            is SplashStore.Label.OpenSignUp -> router.replaceScreen(BankSelectFragmentProvider(SignUpParams(label.paymentId)))
            // The payment's e-mail is confirmed: the success screen, whose button lets the payment go on.
            SplashStore.Label.Dismiss -> router.replaceScreen(EmailConfirmationSuccessScreen())
            is SplashStore.Label.OpenEmailConfirmation -> router.replaceScreen(EmailArgFragmentFactory(label.email))
            // The code sent by SMS (or e-mail) for the payment's step replaces the splash.
            is SplashStore.Label.OpenSmsCodeInput -> router.replaceScreen(SmsCodeScreen(label.smsCodeParams))
            // Another address for the payment (its change authorised by SMS before).
            is SplashStore.Label.OpenEditEmail -> router.replaceScreen(EditEmailFragmentProvider(label.email))
            // The sign-in page of the payment's provider; its return URL starts the splash with the grant.
            is SplashStore.Label.OpenAidaSignIn -> router.replaceScreen(RedirectFragmentProvider(label.redirectUri))
            // The customer signs in with the payment's phone and a code.
            is SplashStore.Label.OpenSignIn -> router.replaceScreen(SignInScreen(SignInParams(label.paymentId, label.phone)))
            // The SBP pull-out from the wallet replaces the splash.
            is SplashStore.Label.OpenSbpPullOut ->
                router.replaceScreen(PaymentSummaryFragmentFactory(label.paymentSummary, label.sbpPaymentDetails, label.pocket, label.announcements))
            // The bank-pay (SberPay) payment replaces the splash.
            is SplashStore.Label.OpenSberPay ->
                router.replaceScreen(SberPayScreen(label.paymentScenarioInfo, label.pocket))
            // The bank-app (Tinkoff Pay) payment replaces the splash.
            is SplashStore.Label.OpenTinkoffPay ->
                router.replaceScreen(TinkoffPayScreenFactory(TinkoffPayParams(label.paymentSummary, label.announcementsResponse)))
            // The saved cards (or a new one) of a card payment replace the splash.
            // Two or more pockets for an SBP withdrawal: the pocket choice.
            is SplashStore.Label.OpenSbpWithdrawPayment ->
                router.replaceScreen(PocketsFragmentProvider(label.pockets, label.announcementsResponse, label.paymentSummary))
            // One pocket for an SBP withdrawal: the bank choice for it, with no pocket choice before.
            is SplashStore.Label.OpenShortenSbpWithdrawPayment ->
                router.replaceScreen(SbpBanksScreen(PaymentSource.SbpPocket(label.pocket), label.paymentSummary, label.announcementsResponse))
            // An SBP refill without saved pockets: the customer's bank is chosen on the refill screen.
            is SplashStore.Label.OpenSbpRefillPayment ->
                router.replaceScreen(SbpRefillFragmentFactory(SbpRefillParams(label.paymentSummary, label.announcementsResponse, false)))
            is SplashStore.Label.OpenCards -> with(label.paymentScenarioInfo) {
                router.replaceScreen(
                    SelectCardScreen(CardsParams(paymentSummary, label.pockets, label.canAddCard, announcementsResponse, options, offerUrl)),
                )
            }
            // An SBP refill with saved pockets: the pocket choice, or another bank from it.
            is SplashStore.Label.OpenSbpRefillSelectPocket -> with(label) {
                router.replaceScreen(PaymentParamsFragmentProvider(SbpRefillSelectPocketParams(paymentId, pockets, announcementsResponse, paymentSummary, optionsResponse)))
            }
            // The SBP C2B purchase by a pull from the wallet: its confirmation.
            is SplashStore.Label.OpenSbpWalletPurchaseC2bPullWithdrawal ->
                router.replaceScreen(SummaryFragmentFactory(label.paymentSummary, label.announcementsResponse))
            // The white-label C2C withdrawal from the pocket: the recipient's bank choice.
            is SplashStore.Label.OpenSbpWhiteLabelWithdrawalC2c -> router.replaceScreen(
                SbpBanksScreen(PaymentSource.WhiteLabelPocket(label.pocket, label.recipientMessage), label.paymentSummary, label.announcementsResponse),
            )
            // The bookmaker C2C withdrawal's sender-message step: the message to the recipient's bank, then its code.
            is SplashStore.Label.OpenEditMessageBookmakerWithdrawalC2c -> router.replaceScreen(OtpFragmentFactory(label.action, label.paymentSummary, label.selectedBank))
            // The bookmaker C2C withdrawal without a chosen pocket: the pocket choice, then the recipient's bank.
            is SplashStore.Label.OpenSbpBookmakerWithdrawalC2cSelectPocket ->
                router.replaceScreen(PocketsScreenFactory(label.paymentScenarioInfo, label.pockets))
            // The transit purchase withdrawal: its confirmation.
            is SplashStore.Label.OpenTransitPurchaseWithdrawal ->
                router.replaceScreen(TransitPurchaseWithdrawalScreen(label.paymentSummary, label.announcementsResponse))
            // The transfer to the host's recipient phone: the recipient's bank, then the amount.
            is SplashStore.Label.OpenSbpTransfer -> router.replaceScreen(
                SbpBanksScreen(
                    if (label.isOldScenario) PaymentSource.OldPhoneTransfer(label.recipientPhoneNumber, label.recipientMessage)
                    else PaymentSource.PhoneTransfer(label.recipientPhoneNumber),
                    label.paymentSummary, label.announcementsResponse,
                ),
            )
            // An SBP pull-in or a white-label refill into the wallet's pocket: the customer's bank, then the transfer's confirmation.
            is SplashStore.Label.OpenSbpPullInPayment ->
                router.replaceScreen(SbpBanksScreen(PaymentSource.PullIn(label.pocket), label.paymentSummary, label.announcementsResponse))
            is SplashStore.Label.OpenSbpWhiteLabelRefillPayment ->
                router.replaceScreen(SbpBanksScreen(PaymentSource.WhiteLabelRefill(label.pocket), label.paymentSummary, label.announcementsResponse))
            // A withdrawal to a bank account: the saved accounts and the new account's form.
            is SplashStore.Label.OpenBankAccount ->
                router.replaceScreen(ScreenFactory(BankAccountParams(label.paymentScenarioInfo, label.pockets, label.canAddNewBankAccount)))
            // A payment from (or to) the wallet: its pocket and the payment's details, then the start.
            is SplashStore.Label.OpenWallet -> router.replaceScreen(PaymentFragmentFactory(label.walletParams))
            // A Ym wallet payment: the wallet's pockets, the one chosen starts it.
            is SplashStore.Label.OpenYm -> router.replaceScreen(YmPaymentScreen(YmPaymentState(label.paymentScenarioInfo, label.pockets)))
            // The wallet purchase withdrawal: its confirmation for the wallet's pocket, then the code.
            is SplashStore.Label.OpenWalletPurchaseWithdrawal -> router.replaceScreen(WithdrawalFragmentFactory(WithdrawalParams(label.pocket)))
            // A payment to a mobile operator's account: the channel choice, then the phone.
            is SplashStore.Label.OpenMobileWithdraw ->
                router.replaceScreen(ChannelsFragmentFactory(label.purchaseChannels, label.announcementsResponse, label.paymentSummary))
            // A payment from the customer's mobile account: the form for the phone.
            is SplashStore.Label.OpenMobile -> with(label.paymentScenarioInfo) {
                router.replaceScreen(MobilePaymentFragmentFactory(MobileParams(paymentSummary, announcementsResponse, options)))
            }
            else -> Unit
        }
    }
}
