/*
 * Returns a copy of the view state with announcementsText set to an empty string and all other
 * fields unchanged.
 */
package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Возвращает копию состояния со сброшенным announcementsText
 */
internal object DefaultStateCopier : (SbpRefillViewState) -> SbpRefillViewState {
    override fun invoke(currentState: SbpRefillViewState): SbpRefillViewState {
        return currentState.copy(announcementsText = "")
    }
}
