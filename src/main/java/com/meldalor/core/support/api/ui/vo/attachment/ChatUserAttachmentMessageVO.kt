package com.meldalor.core.support.api.ui.vo.attachment

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.support.api.domain.ChatAttachmentMessageItem

/** A file the client sent in the chat, in its download state. */
data class ChatUserAttachmentMessageVO(val item: ChatAttachmentMessageItem) : IViewObject
