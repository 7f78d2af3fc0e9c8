package com.meldalor.feature.chat.commons.ui.model

import com.meldalor.core.api.ui.vo.IViewObject

/**
 * The chat list as the screen draws it: its rows, whether a message was just sent, and whether a
 * new operator message asks for the scroll-down button.
 */
data class ChatItemsState(
    val items: List<IViewObject>,
    val wasMessageSuccessfullySent: Boolean = false,
    val showScrollDownButton: Boolean = false,
    val showLoadMoreProgressBar: Boolean = false,
)
