// Stand-in for the Usedesk chat SDK's entry point (ru.usedesk.chat_sdk.UsedeskChatSdk, Usedesk
// Android SDK, not on Maven Central). There is no Usedesk service to reach: the chat is kept in
// memory. A listener added gets the model as CONNECTED (with the configured client token, or a new
// one); the client's texts, files and ratings are added to the model as sent. No operator answers.
// As in the SDK, listeners are called on the chat's own thread.
package ru.usedesk.chat_sdk

import android.content.Context
import ru.usedesk.chat_sdk.domain.IUsedeskChat
import ru.usedesk.chat_sdk.entity.IUsedeskActionListener
import ru.usedesk.chat_sdk.entity.UsedeskChatConfiguration
import ru.usedesk.chat_sdk.entity.UsedeskConnectionState
import ru.usedesk.chat_sdk.entity.UsedeskFeedback
import ru.usedesk.chat_sdk.entity.UsedeskFile
import ru.usedesk.chat_sdk.entity.UsedeskFileInfo
import ru.usedesk.chat_sdk.entity.UsedeskMessage
import ru.usedesk.chat_sdk.entity.UsedeskMessageAgentText
import ru.usedesk.chat_sdk.entity.UsedeskMessageClientFile
import ru.usedesk.chat_sdk.entity.UsedeskMessageClientImage
import ru.usedesk.chat_sdk.entity.UsedeskMessageClientText
import ru.usedesk.chat_sdk.entity.UsedeskMessageOwner
import java.util.Calendar
import java.util.UUID
import java.util.concurrent.Executors

object UsedeskChatSdk {
    private var configuration: UsedeskChatConfiguration? = null
    private var instance: LocalChat? = null

    @Synchronized
    fun setConfiguration(configuration: UsedeskChatConfiguration) {
        this.configuration = configuration
    }

    @Synchronized
    fun init(context: Context): IUsedeskChat =
        instance ?: LocalChat(checkNotNull(configuration) { "No Usedesk configuration" }).also { instance = it }

    @Synchronized
    fun getInstance(): IUsedeskChat? = instance

    @Synchronized
    fun release(force: Boolean) {
        instance?.thread?.shutdown()
        instance = null
    }

    private class LocalChat(configuration: UsedeskChatConfiguration) : IUsedeskChat {
        private val clientToken = configuration.clientToken ?: UUID.randomUUID().toString()
        private val listeners = mutableListOf<IUsedeskActionListener>()
        private val messages = mutableListOf<UsedeskMessage>()
        val thread = Executors.newSingleThreadExecutor { Thread(it, "usedesk-chat").apply { isDaemon = true } }
        private var nextId = 100L

        @Synchronized
        override fun addActionListener(listener: IUsedeskActionListener) {
            listeners += listener
            val model = model()
            thread.execute { listener.onModel(model, model.messages, listOf(), listOf()) }
        }

        @Synchronized
        override fun removeActionListener(listener: IUsedeskActionListener) {
            listeners -= listener
        }

        override fun send(textMessage: String) =
            add(UsedeskMessageClientText(nextId++, Calendar.getInstance(), textMessage, SENT))

        override fun send(usedeskFileInfoList: List<UsedeskFileInfo>) = usedeskFileInfoList.forEach { info ->
            val file = UsedeskFile(info.uri.toString(), info.type, "0", info.name)
            add(
                if (info.type.startsWith("image/")) UsedeskMessageClientImage(nextId++, Calendar.getInstance(), file, SENT)
                else UsedeskMessageClientFile(nextId++, Calendar.getInstance(), file, SENT)
            )
        }

        /**
         * Only client messages are ever added to the list in this stub, so a rating is applied
         * only when its id matches one of them and is otherwise dropped with no callback; the SDK
         * instead sends the rating to the service.
         */
        @Synchronized
        override fun send(agentMessage: UsedeskMessageAgentText, feedback: UsedeskFeedback) {
            val index = messages.indexOfFirst { it.id == agentMessage.id }
            if (index < 0) return
            val rated = agentMessage.copy(feedbackNeeded = false, feedback = feedback)
            messages[index] = rated
            notify(listOf(), listOf(rated))
        }

        @Synchronized
        private fun add(message: UsedeskMessage) {
            messages += message
            notify(listOf(message), listOf())
        }

        private fun notify(newMessages: List<UsedeskMessage>, updatedMessages: List<UsedeskMessage>) {
            val model = model()
            val listeners = listeners.toList()
            thread.execute { listeners.forEach { it.onModel(model, newMessages, updatedMessages, listOf()) } }
        }

        private fun model() = IUsedeskChat.Model(UsedeskConnectionState.CONNECTED, clientToken, messages.toList())
    }

    private val SENT = UsedeskMessageOwner.Client.Status.SUCCESSFULLY_SENT
}
