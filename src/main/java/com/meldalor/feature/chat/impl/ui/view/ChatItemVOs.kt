package com.meldalor.feature.chat.impl.ui.view

import androidx.annotation.StringRes
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.feature.chat.impl.ui.widget.ChatFeedbackVO

/** An operator's message; [feedback] is its rating row when the operator asks for one. */
internal data class AgentChatMessage(
    val messageId: String,
    val text: String,
    val time: String,
    val status: AgentChatMessageStatus = AgentChatMessageStatus.React,
    val feedback: ChatFeedbackVO? = null,
) : IViewObject

/** How an operator's message is drawn: [React] is the normal style, anything else the error style. */
internal enum class AgentChatMessageStatus {
    React,
}

/** The client's own message. */
internal data class UsersChatMessage(
    val messageId: String,
    val text: String,
    val time: String,
) : IViewObject

/** The operator is typing an answer. */
internal object UsersChatProcessing : IViewObject

/** The day the messages below it were written. */
internal data class DateBarChatItem(val date: String) : IViewObject

/** A system message of the chat service. */
internal data class UserChatNotificationVO(val notification: String) : IViewObject

/** The note under an operator's message that the client has rated it. */
internal data class SendFeedbackNotification(val messageId: String, @StringRes val message: Int) : IViewObject
