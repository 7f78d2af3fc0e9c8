/*
 * Closed set of new-message outcomes: clear the typed text, or report a send failure or an
 * attachment-upload failure with its ErrorData.
 */
package com.meldalor.feature.chat.api.domain.event

import com.meldalor.core.commons.data.ErrorData

internal sealed class ExternalChatNewMessageEvent {

    object ClearMessageText : ExternalChatNewMessageEvent()

    data class SendMessageError(val error: ErrorData) : ExternalChatNewMessageEvent()

    data class AttachmentUploadingError(val error: ErrorData) : ExternalChatNewMessageEvent()
}
