/*
 * Abstracts sending a message request as one suspending call returning its response.
 */
package ru.zalvovik.mobile.core.message.domain

import ru.zalvovik.mobile.core.message.data.SendMessageRequest

interface MessageRepository {

    suspend fun sendMessage(sendMessageRequest: SendMessageRequest): SendMessageResponse
}
