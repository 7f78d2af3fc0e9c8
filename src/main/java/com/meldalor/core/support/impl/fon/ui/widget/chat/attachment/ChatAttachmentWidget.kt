/*
 * A FrameLayout that shows one chat attachment: its preview image, file name, a progress indicator
 * and an error icon, switched by the attachment's status. The setters only store the view object
 * and the retry and remove callbacks, so nothing changes on screen until afterPropsSet is called.
 * Clicks on the remove and error icons pass the attachment's file to whichever callback is stored
 * at click time.
 */
package com.meldalor.core.support.impl.fon.ui.widget.chat.attachment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.solrerix.ui.core.common.ext.*
import com.meldalor.core.support.api.ui.vo.attachment.ChatAttachmentStatus
import com.meldalor.core.support.api.ui.vo.attachment.ChatAttachmentVO
import com.meldalor.core.support.fon.databinding.VChatAttachmentBinding
import java.io.File

class ChatAttachmentWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with this widget as parent, so the layout's views become its children.
     */
    private val binding: VChatAttachmentBinding =
        VChatAttachmentBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Null until viewObject is called, and while it is null afterPropsSet returns without touching
     * any view.
     */
    private var viewObject: ChatAttachmentVO? = null

    private var onRetryClickListener: ((file: File) -> Unit)? = null
    private var onRemoveClickListener: ((file: File) -> Unit)? = null

    fun viewObject(viewObject: ChatAttachmentVO) {
        this.viewObject = viewObject
    }

    fun onRetryClickListener(callback: ((file: File) -> Unit)?) {
        onRetryClickListener = callback
    }

    fun onRemoveClickListener(callback: ((file: File) -> Unit)?) {
        onRemoveClickListener = callback
    }

    /**
     * May be called again after new props, because it rebinds the images, text, visibilities and
     * click listeners each time.
     */
    fun afterPropsSet() {
        val viewObject = viewObject ?: return

        with(binding) {
            // The remove icon is nullable in the binding, so it is only touched when the layout
            // has it.
            chatAttachmentRemoveIv?.let {
                it.increaseHitRect(dip(4), this@ChatAttachmentWidget)
            }
            viewObject.image.into(chatAttachmentFileIv)
            viewObject.errorImageVO.into(chatAttachmentErrorIv)

            when (viewObject.status) {
                ChatAttachmentStatus.LOADING -> {
                    chatAttachmentContentContainerFl?.alpha = 1f
                    // Each visibility is written only when it differs from the target state for
                    // this status.
                    if (!chatAttachmentFileFpb.isVisible) chatAttachmentFileFpb.visibility = View.VISIBLE
                    if (!chatAttachmentFileIv.isGone) chatAttachmentFileIv.visibility = View.GONE
                    if (!chatAttachmentErrorIv.isGone) chatAttachmentErrorIv.visibility = View.GONE
                }
                ChatAttachmentStatus.SUCCESS -> {
                    chatAttachmentContentContainerFl?.alpha = 1f
                    if (!chatAttachmentFileFpb.isGone) chatAttachmentFileFpb.visibility = View.GONE
                    if (!chatAttachmentFileIv.isVisible) chatAttachmentFileIv.visibility = View.VISIBLE
                    if (!chatAttachmentErrorIv.isGone) chatAttachmentErrorIv.visibility = View.GONE
                }
                ChatAttachmentStatus.ERROR -> {
                    // ERROR dims the content to 20% but keeps the image and shows the error icon,
                    // whose click triggers retry.
                    chatAttachmentContentContainerFl?.alpha = .2f
                    if (!chatAttachmentFileFpb.isGone) chatAttachmentFileFpb.visibility = View.GONE
                    if (!chatAttachmentFileIv.isVisible) chatAttachmentFileIv.visibility = View.VISIBLE
                    if (!chatAttachmentErrorIv.isVisible) chatAttachmentErrorIv.visibility = View.VISIBLE
                }
                else ->  {}
            }
            chatAttachmentFileTv.text = viewObject.file.name
            // The lambdas capture this call's view object, so setting a new one without calling
            // afterPropsSet again still reports the old file.
            chatAttachmentRemoveIv?.setOnClickListener {
                onRemoveClickListener?.invoke(viewObject.file)
            }
            chatAttachmentErrorIv.setOnClickListener {
                onRetryClickListener?.invoke(viewObject.file)
            }
        }
    }
}
