/*
 * Closed set of singleton event outcomes: either team wins, or a draw.
 */
package com.meldalor.event.api.ui.state

sealed class EventWhoWinnerState {
    object Team1 : EventWhoWinnerState()
    object Team2 : EventWhoWinnerState()
    object Draw : EventWhoWinnerState()
}
