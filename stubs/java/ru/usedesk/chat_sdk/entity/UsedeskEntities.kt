// Stand-in for the Usedesk chat SDK's entities (ru.usedesk.chat_sdk.entity, Usedesk Android SDK,
// not on Maven Central): the configuration, the connection state, the messages and files the app
// reads, the rating and the action listener, with only the members the app calls.
package ru.usedesk.chat_sdk.entity

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import ru.usedesk.chat_sdk.domain.IUsedeskChat
import java.util.Calendar

data class UsedeskChatConfiguration(
    val urlChat: String,
    val urlChatApi: String,
    val companyId: String,
    val channelId: String,
    val clientToken: String? = null,
    val clientEmail: String? = null,
    val clientName: String? = null,
    val clientAdditionalId: String? = null,
    val clientPhoneNumber: Long? = null,
    val additionalFields: Map<Long, String> = mapOf(),
) {
    /** The service's addresses must be http(s) URLs; the company and channel ids must be given. */
    fun validate(): Validation = Validation(
        urlChat = urlChat.isHttpUrl(),
        urlChatApi = urlChatApi.isHttpUrl(),
        companyId = companyId.isNotBlank(),
        channelId = channelId.isNotBlank(),
    )

    private fun String.isHttpUrl() = startsWith("http://") || startsWith("https://")

    data class Validation(val urlChat: Boolean, val urlChatApi: Boolean, val companyId: Boolean, val channelId: Boolean) {
        val isAllValid: Boolean get() = urlChat && urlChatApi && companyId && channelId
    }
}

enum class UsedeskConnectionState { CONNECTING, RECONNECTING, CONNECTED, DISCONNECTED }

enum class UsedeskFeedback { LIKE, DISLIKE }

data class UsedeskFile(val content: String, val type: String, val size: String, val name: String)

data class UsedeskFileInfo(val uri: Uri, val type: String, val name: String) {
    companion object {
        fun create(context: Context, uri: Uri): UsedeskFileInfo {
            val name = uri.lastPathSegment.orEmpty()
            val type = context.contentResolver.getType(uri)
                ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substringAfterLast('.', ""))
                ?: "application/octet-stream"
            return UsedeskFileInfo(uri, type, name)
        }
    }
}

interface UsedeskMessageOwner {
    interface Client : UsedeskMessageOwner {
        val status: Status

        enum class Status { SENDING, SUCCESSFULLY_SENT, SEND_FAILED }
    }

    interface Agent : UsedeskMessageOwner {
        val name: String
    }
}

sealed class UsedeskMessage {
    abstract val id: Long
    abstract val createdAt: Calendar
}

data class UsedeskMessageClientText(
    override val id: Long, override val createdAt: Calendar, val text: String, override val status: UsedeskMessageOwner.Client.Status,
) : UsedeskMessage(), UsedeskMessageOwner.Client

data class UsedeskMessageClientImage(
    override val id: Long, override val createdAt: Calendar, val file: UsedeskFile, override val status: UsedeskMessageOwner.Client.Status,
) : UsedeskMessage(), UsedeskMessageOwner.Client

data class UsedeskMessageClientFile(
    override val id: Long, override val createdAt: Calendar, val file: UsedeskFile, override val status: UsedeskMessageOwner.Client.Status,
) : UsedeskMessage(), UsedeskMessageOwner.Client

data class UsedeskMessageClientAudio(
    override val id: Long, override val createdAt: Calendar, val file: UsedeskFile, override val status: UsedeskMessageOwner.Client.Status,
) : UsedeskMessage(), UsedeskMessageOwner.Client

data class UsedeskMessageClientVideo(
    override val id: Long, override val createdAt: Calendar, val file: UsedeskFile, override val status: UsedeskMessageOwner.Client.Status,
) : UsedeskMessage(), UsedeskMessageOwner.Client

data class UsedeskMessageAgentText(
    override val id: Long,
    override val createdAt: Calendar,
    val text: String,
    override val name: String,
    val feedbackNeeded: Boolean = false,
    val feedback: UsedeskFeedback? = null,
) : UsedeskMessage(), UsedeskMessageOwner.Agent

data class UsedeskMessageAgentImage(
    override val id: Long, override val createdAt: Calendar, val file: UsedeskFile, override val name: String,
) : UsedeskMessage(), UsedeskMessageOwner.Agent

data class UsedeskMessageAgentFile(
    override val id: Long, override val createdAt: Calendar, val file: UsedeskFile, override val name: String,
) : UsedeskMessage(), UsedeskMessageOwner.Agent

data class UsedeskMessageAgentAudio(
    override val id: Long, override val createdAt: Calendar, val file: UsedeskFile, override val name: String,
) : UsedeskMessage(), UsedeskMessageOwner.Agent

data class UsedeskMessageAgentVideo(
    override val id: Long, override val createdAt: Calendar, val file: UsedeskFile, override val name: String,
) : UsedeskMessage(), UsedeskMessageOwner.Agent

/** The chat's callbacks; each has an empty default. */
interface IUsedeskActionListener {
    fun onModel(
        model: IUsedeskChat.Model,
        newMessages: List<UsedeskMessage>,
        updatedMessages: List<UsedeskMessage>,
        removedMessages: List<UsedeskMessage>,
    ) {}

    fun onModelUpdated(oldModel: IUsedeskChat.Model?, newModel: IUsedeskChat.Model?) {}

    fun onException(usedeskException: Exception) {}
}
