package ru.zalvovik.mobile.paymentsdk.internal

/** The transfer screen's state updates, as its error handler ([TransferErrorLoggingHandler]) names them. */
internal enum class SbpTransferAction : (SbpTransferInfoViewState) -> SbpTransferInfoViewState {
    /** After a failure: the button's progress goes. */
    RESET;

    override fun invoke(state: SbpTransferInfoViewState): SbpTransferInfoViewState = state.withProgress(false)
}
