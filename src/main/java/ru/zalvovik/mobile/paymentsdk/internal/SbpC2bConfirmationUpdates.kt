/*
 * Logs the C2B confirmation's screen events to a TaggedLogger. Each event object yields a fixed
 * label string and is handed to logEvent as a function through trackEvent.
 */
package ru.zalvovik.mobile.paymentsdk.internal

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
