/*
 * Sealed chat screen states; an exhaustive when must cover all five cases.
 */
package com.meldalor.feature.chat.api.domain.model

import com.meldalor.core.commons.data.ErrorData
import com.meldalor.feature.chat.api.domain.data.ChatInitializationState

sealed class ChatState {

    object Loading : ChatState()

    data class Failure(val throwable: Throwable) : ChatState()

    /**
     * Error carries the initialization state with error data, whereas Failure holds only a raw
     * throwable.
     */
    data class Error(
        val chatInitializationState: ChatInitializationState,
        val errorData: ErrorData
    ) : ChatState()

    data class HistoryNotRetrieved(
        val errorText: String?
    ) : ChatState()

    data class Normal(
        val chatItems: List<ChatItem>
    ) : ChatState()
}
