/*
 * Status filter predicates for the bets history list; AllSatisfied keeps every bet.
 */
package com.solrerix.bets.impl.ui.data

import com.solrerix.bets.api.domain.data.BetHistory
import com.solrerix.bets.api.domain.data.BetHistoryStatus

/** Which bets each status filter keeps. */
internal val AllSatisfied: (BetHistory) -> Boolean = { true }
/**
 * Each check is a plain equality, so a bet matches exactly one status filter.
 */
internal val BetWonSatisfied: (BetHistory) -> Boolean = { it.betStatus == BetHistoryStatus.WIN }
internal val BetLostSatisfied: (BetHistory) -> Boolean = { it.betStatus == BetHistoryStatus.LOSE }
internal val BetReturnedSatisfied: (BetHistory) -> Boolean = { it.betStatus == BetHistoryStatus.RETURN }
internal val BetAnnuledSatisfied: (BetHistory) -> Boolean = { it.betStatus == BetHistoryStatus.ANNULED }
internal val BetSoldSatisfied: (BetHistory) -> Boolean = { it.betStatus == BetHistoryStatus.SOLD }
/**
 * fromJsonValue turns unknown states into REGISTERED, so bets parsed that way fall under this
 * filter.
 */
internal val BetUncalculatedSatisfied: (BetHistory) -> Boolean = { it.betStatus == BetHistoryStatus.REGISTERED }
