/*
 * Contract that turns a batch of Usedesk SDK messages into chat item models.
 */
package com.meldalor.feature.chat.commons.domain.controller.usedesk

import com.meldalor.feature.chat.api.domain.data.ChatItemModel
import ru.usedesk.chat_sdk.entity.UsedeskMessage

interface IUsedeskMessageConverter {
    fun mapMessages(messages: List<UsedeskMessage>): List<ChatItemModel>
}
