package com.meldalor.operations.impl.ui.data

/** What the button of a history list's empty or error state does. */
enum class ProfileProblemStateAction {
    ACTION_GO_DEPOSIT,
    ACTION_GO_POPULARS,
    ACTION_RETRY,
    ACTION_RESET_BET_TYPE_FILTER,
}
