package com.meldalor.history.impl.ui.data

/** What the coupon history's empty or error state's button does. */
enum class CouponHistoryProblemStateAction {
    ACTION_LOGIN,
    ACTION_POPULARS,
    ACTION_HISTORY,
    ACTION_ALL_BETS,
}
