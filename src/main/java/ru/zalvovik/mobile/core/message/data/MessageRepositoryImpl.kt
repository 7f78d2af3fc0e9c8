/*
 * Sends a message for one payment by POSTing the request to a path built from the stored
 * paymentId, and returns the reply as a SendMessageResponse.
 */
package ru.zalvovik.mobile.core.message.data

import kotlin.reflect.typeOf

import ru.zalvovik.mobile.core.httpclient.ZalvovikHttpClient
import ru.zalvovik.mobile.core.message.domain.MessageRepository
import ru.zalvovik.mobile.core.message.domain.SendMessageResponse

internal class MessageRepositoryImpl(
    private val paymentId: String,
    private val zalvovikHttpClient: ZalvovikHttpClient
) : MessageRepository {

    override suspend fun sendMessage(sendMessageRequest: SendMessageRequest): SendMessageResponse {
        // The typeOf values give the request and response types at runtime.
        return zalvovikHttpClient.post(
            "/payment/$paymentId/confirmation/sendMessage",
            emptyMap(),
            sendMessageRequest,
            typeOf<SendMessageRequest>(),
            null,
            typeOf<SendMessageResponse>(),
        )
    }

}
