package com.meldalor.feature.chat.impl.ui.data

/** The chat's problem-state actions; any other action reconnects the chat. */
object ChatProblemStateAction {
    const val ACTION_GO_HELP_CENTER = "ACTION_GO_HELP_CENTER"
}
