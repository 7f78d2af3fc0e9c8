/*
 * Reducer that returns a copy of the confirmation state with announcements hidden.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal val hideAnnouncements: (SbpC2bConfirmationViewState) -> SbpC2bConfirmationViewState =
    { it.copy(showAnnouncements = false) }
