/*
 * Gives the shared attachment base class the right-hand gravity and the setters this row needs.
 * viewObject hands the VO's item to renderAttachment. The three listener setters only store
 * callbacks, or null to clear them, in the base class's properties: one for downloading a
 * not-loaded item, one for an error tap and one for opening a File.
 */
package com.meldalor.core.support.impl.fon.ui.widget.chat.attachment

import android.content.Context
import android.view.Gravity
import com.meldalor.core.support.api.domain.ChatAttachmentMessageItem
import com.meldalor.core.support.api.ui.vo.attachment.ChatUserAttachmentMessageVO
import java.io.File

/** The client's own file in the chat, on the right. */
class ChatUserAttachmentMessageWidget(context: Context) : ChatBaseAttachmentMessageWidget(context) {

    override val messageGravity: Int
        get() = Gravity.END

    fun viewObject(viewObject: ChatUserAttachmentMessageVO) = renderAttachment(viewObject.item)

    fun onDownloadClickListener(listener: ((ChatAttachmentMessageItem.NotLoaded) -> Unit)?) {
        onDownloadClickListener = listener
    }

    fun onErrorClickListener(listener: ((ChatAttachmentMessageItem) -> Unit)?) {
        onErrorClickListener = listener
    }

    fun onOpenFileClickListener(listener: ((File) -> Unit)?) {
        onOpenFileClickListener = listener
    }
}
