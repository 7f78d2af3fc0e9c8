package com.meldalor.withdrawaltickets.impl.fon.ui.data

/** What the withdrawal requests' problem-state button does. */
enum class TicketsProblemStateAction {
    ACTION_LOGIN,
    ACTION_REQUEST_WITHDRAWAL,
    ACTION_RETRY,
}
