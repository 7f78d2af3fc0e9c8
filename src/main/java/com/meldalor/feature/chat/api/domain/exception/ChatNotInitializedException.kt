package com.meldalor.feature.chat.api.domain.exception

import com.meldalor.feature.chat.api.domain.data.ChatInitializationState

/**
 * Thrown by a chat call that needs the chat initialized, with the state the chat was in.
 */
class ChatNotInitializedException(
    val chatInitializationState: ChatInitializationState,
) : IllegalStateException("Chat is not initialized: $chatInitializationState")
