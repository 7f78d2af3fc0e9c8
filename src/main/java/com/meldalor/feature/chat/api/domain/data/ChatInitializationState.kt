package com.meldalor.feature.chat.api.domain.data

import com.solrerix.ui.core.common.vo.IStringVO

sealed class ChatInitializationState {
    object Dormant : ChatInitializationState()

    object Initializing : ChatInitializationState()

    object Initialized : ChatInitializationState()

    /**
     * errorText is nullable, so an Error may carry no text to show. Failure keeps the Throwable
     * instead.
     */
    data class Error(val errorText: IStringVO?) : ChatInitializationState()

    data class Failure(val throwable: Throwable) : ChatInitializationState()
}
