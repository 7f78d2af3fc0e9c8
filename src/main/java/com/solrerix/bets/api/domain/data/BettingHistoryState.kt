package com.solrerix.bets.api.domain.data

/**
 * The loaded part of the bets history: the bets newest first, whether older pages remain, the
 * version to ask updates from and the sequence id the next (older) page starts after.
 */
data class BettingHistoryState(
    val bets: List<BetHistory>,
    val hasMoreData: Boolean,
    val version: String,
    val sequenceId: String,
)
