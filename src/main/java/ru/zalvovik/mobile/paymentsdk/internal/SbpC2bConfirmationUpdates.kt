package ru.zalvovik.mobile.paymentsdk.internal

/** The C2B confirmation's button shows its progress while the payment starts. */
internal object ShowProgressReducer : (SbpC2bConfirmationViewState) -> SbpC2bConfirmationViewState {
    override fun invoke(state: SbpC2bConfirmationViewState) = state.copy(isLoading = true)
}

/** The start has ended (refused): the button is back. */
internal object HideProgressReducer : (SbpC2bConfirmationViewState) -> SbpC2bConfirmationViewState {
    override fun invoke(state: SbpC2bConfirmationViewState) = state.copy(isLoading = false)
}

/** The customer closed the C2B confirmation's announcement. */
internal object HideAnnouncementsReducer : (SbpC2bConfirmationViewState) -> SbpC2bConfirmationViewState {
    override fun invoke(state: SbpC2bConfirmationViewState) = state.copy(showAnnouncements = false)
}

/** Logs a screen's event in its log. */
internal fun trackEvent(analytics: TaggedLogger, event: () -> String) = analytics.logEvent(event)

internal object SbpC2bBackClickEvent : () -> String {
    override fun invoke() = "sbpC2bConfirmation: back"
}

internal object SbpC2bConfirmClickEvent : () -> String {
    override fun invoke() = "sbpC2bConfirmation: confirm"
}

internal object SbpC2bCloseAnnouncementsEvent : () -> String {
    override fun invoke() = "sbpC2bConfirmation: close announcements"
}
