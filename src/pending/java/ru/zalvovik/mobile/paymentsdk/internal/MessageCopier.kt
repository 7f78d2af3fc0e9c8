package ru.zalvovik.mobile.paymentsdk.internal

internal class MessageCopier(private val message: String) : (EditMessageViewState) -> EditMessageViewState {

    /**
     * Only message changes. Every other field comes from oldState.
     */
    override fun invoke(oldState: EditMessageViewState): EditMessageViewState = oldState.copy(
        message = message
    )
}
