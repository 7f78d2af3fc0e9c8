// Stand-in for the Usedesk chat SDK's chat (ru.usedesk.chat_sdk.domain.IUsedeskChat): the members
// the app calls and the model its listeners receive.
package ru.usedesk.chat_sdk.domain

import ru.usedesk.chat_sdk.entity.IUsedeskActionListener
import ru.usedesk.chat_sdk.entity.UsedeskConnectionState
import ru.usedesk.chat_sdk.entity.UsedeskFeedback
import ru.usedesk.chat_sdk.entity.UsedeskFileInfo
import ru.usedesk.chat_sdk.entity.UsedeskMessage
import ru.usedesk.chat_sdk.entity.UsedeskMessageAgentText

interface IUsedeskChat {
    fun addActionListener(listener: IUsedeskActionListener)

    fun removeActionListener(listener: IUsedeskActionListener)

    fun send(textMessage: String)

    fun send(usedeskFileInfoList: List<UsedeskFileInfo>)

    fun send(agentMessage: UsedeskMessageAgentText, feedback: UsedeskFeedback)

    data class Model(
        val connectionState: UsedeskConnectionState,
        val clientToken: String?,
        val messages: List<UsedeskMessage>,
    )
}
