package com.meldalor.tickets.commons.ui.data

/** What the support tickets' problem-state button does (any other action reloads the list). */
enum class TicketsProblemStateAction {
    ACTION_NEW_REQUEST,
}
