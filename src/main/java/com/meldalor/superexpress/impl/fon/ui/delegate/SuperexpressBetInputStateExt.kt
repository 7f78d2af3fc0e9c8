package com.meldalor.superexpress.impl.fon.ui.delegate

import com.meldalor.betting.api.domain.data.BetInputState

/**
 * A placed bet still waiting for its result (the input shows no state of its own meanwhile).
 */
internal fun BetInputState.isWaitingBet(): Boolean = this is BetInputState.BetProcess.BetInProgress

/**
 * A bet whose result never came: it may have been placed, so the sheet shows the alert pointing
 * to the bet history (as the regular bet sheet does).
 */
internal fun BetInputState.isAlert(): Boolean = this == BetInputState.BetProcess.ResultUnknown
