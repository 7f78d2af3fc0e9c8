package ru.zalvovik.mobile.paymentsdk.internal

internal class PocketSelectedHandler(
    private val owner: SelectPocketBookmakerWithdrawalC2cFragment,
) : (SbpPocketViewState2) -> Unit {

    /**
     * The selection is logged before the state update, so the log entry appears even if the update
     * fails.
     */
    override fun invoke(selectedPocketViewState: SbpPocketViewState2) {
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
