/*
 * Turns one YmWalletStore effect into either a navigation call on the presenter's router or a
 * change to the fragment passed in as router. A caller builds one job per effect and calls run
 * once. Effects with no branch fall to the empty else and do nothing.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.YmWalletStore

// Handles a single store effect by routing or by updating the hosting fragment.
internal class ActionEffectJob(
    private val action: YmWalletStore.Effect,
    private val executor: PaymentPresenter,
    private val router: BaseRootFragment<*>,
) {

    fun run() {
        // Navigation effects go through executor.router, while the error-dialog and back-button
        // effects act on the fragment held in the router field.
        when (action) {
            is YmWalletStore.Effect.OpenActions -> executor.router
                .forwardTo(
                    PaymentScreenState(paymentSummary = action.paymentSummary)
                )
            // CloseScreen resets navigation with newRootScreen called with no screen, rather than
            // forwarding.
            YmWalletStore.Effect.CloseScreen -> executor.router.newRootScreen()
            is YmWalletStore.Effect.OpenSmsCode -> {
                // The SMS destination and the customerPhone given to SmsCodeParams both come from
                // action.summary, so the two values always match.
                val webWalletsWithdrawalCase = SmsCodeCase.WebWalletsWithdraw(
                    paymentSummary = action.summary,
                    pocketCode = action.pocketCode,
                    pocketName = action.pocketName,
                    rememberPocket = action.rememberPocket,
                    destination = action.summary.customerPhone,
                )

                // This branch wraps the screen in an explicit ForwardCommand passed to
                // executeCommand, unlike the other branches, which call forwardTo.
                executor.router.executeCommand(
                    ForwardCommand(SmsCodeScreen(
                        SmsCodeParams(
                            customerPhone = action.summary.customerPhone,
                            sendMessageResponse = action.sendMessageResponse,
                            smsCodeCase = webWalletsWithdrawalCase,
                        ))
                    )
                )
            }
            // Finish forwards to a fresh WithdrawalCaseFragmentFactory each time it runs.
            YmWalletStore.Effect.Finish -> executor.router
                .forwardTo(WithdrawalCaseFragmentFactory())
            is YmWalletStore.Effect.ShowBehaviorErrorDialog ->
                ErrorDialogShower(router)
                    .showError(action.behaviorError)
            is YmWalletStore.Effect.SystemBackButtonChanged ->
                router.setBackHandlingEnabled(action.isEnable)
            else -> {}
        }
    }
}
