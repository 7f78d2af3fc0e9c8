/*
 * Logs a scan-card click, then asks the view model's router to launch the card scanner screen.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class CardScannerLauncher(
    private val owner: NewCardFragment,
) : () -> Unit {

    override operator fun invoke() = owner.viewModel.run {
        logger.logEvent(ScanCardClickLogLambda)
        router.navigateTo(
            FragmentLaunchRequest("CARD_SCANNER_LAUNCHER_KEY", Unit)
        )
    }
}
