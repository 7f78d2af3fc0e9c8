/*
 * Handles a tapped pocket on the bookmaker withdrawal pocket screen. It logs PocketSelectedMessage
 * through the view model's lazy logger, then passes UpdatePocketsSelection for the tapped state to
 * updateState.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class PocketSelectedHandler(
    private val owner: SelectPocketBookmakerWithdrawalC2cFragment,
) : (BookmakerWithdrawalC2cPocketViewState) -> Unit {

    override fun invoke(selectedPocketViewState: BookmakerWithdrawalC2cPocketViewState) {
        owner.viewModel.apply {
            logger.value.logInfo(PocketSelectedMessage)
            updateState(UpdatePocketsSelection(selectedPocketViewState))
        }
    }
}

/** The log line of a tapped pocket. */
internal object PocketSelectedMessage : () -> String {
    override fun invoke() = "onPocketClick"
}
