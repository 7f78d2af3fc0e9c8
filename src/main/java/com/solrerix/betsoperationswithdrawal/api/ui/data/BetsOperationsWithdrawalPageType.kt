package com.solrerix.betsoperationswithdrawal.api.ui.data

/** The tabs of the bets, operations and withdrawal screen. */
enum class BetsOperationsWithdrawalPageType {
    BETS,
    OPERATIONS,
    WITHDRAWAL
}
