/*
 * Shows a message-style pop-up from a MessageNotification. setViewObject stores the object, sets
 * the title, and then updates the attachment thumbnail and description. Image attachments load
 * their file through ImageManager, while documents draw their own imageVO. With any attachment,
 * the description is one line ellipsized in the middle. Without one, it is up to two lines of HTML
 * ellipsized at the end. The description click listener reads the stored object's payload when the
 * click happens.
 */
package com.meldalor.feature.inappmessaging.impl.ui.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView

import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setHtmlText
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.ImageManager
import com.meldalor.core.uikit.widgets.textview.EllipsizingTextView
import com.meldalor.feature.inappmessaging.impl.R
import com.meldalor.inappmessaging.api.ui.vo.InAppMessagePopupVO
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.google.android.material.textview.MaterialTextView

internal class InAppPopUpMessageNotificationWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Line limits for the description: one line when an attachment is shown, two otherwise.
     */
    private companion object {
        const val ATTACHMENT_DESCRIPTION_MAX_LINES = 1
        const val MESSAGE_DESCRIPTION_MAX_LINES = 2
    }

    private val container: LinearLayout
    private val titleTv: MaterialTextView
    private val descriptionTv: EllipsizingTextView
    private val attachmentIv: AppCompatImageView

    /**
     * Null until setViewObject runs, so an earlier description click passes a null payload.
     */
    private var viewObject: InAppMessagePopupVO.MessageNotification? = null

    init {
        inflate(context, R.layout.v_inapp_popup_message_notification, this)

        container = findViewById(R.id.content_container)
        titleTv = findViewById(R.id.title_tv)
        descriptionTv = findViewById(R.id.description_tv)
        attachmentIv = findViewById(R.id.attachment_iv)
    }

    fun setViewObject(viewObject: InAppMessagePopupVO.MessageNotification) {
        this.viewObject = viewObject

        titleTv.setText(viewObject.title)
        updateAttachment(viewObject.attachment)
        updateDescription(viewObject.attachment, viewObject.description)
    }

    /**
     * The payload is read at click time, so it reflects the latest setViewObject. A null listener
     * still installs a click handler, but it does nothing.
     */
    fun setOnDescriptionClickListener(listener: ((BaseScreenPayload?) -> Unit)?) {
        descriptionTv.setOnClickListener {
            if (listener != null) {
                val payload = viewObject?.payload
                listener(payload)
            }
        }
    }

    /**
     * Visibility follows whether an attachment exists. The when block then fills the image by
     * attachment type, and null leaves it empty.
     */
    private fun updateAttachment(attachment: InAppMessagePopupVO.MessageNotification.Attachment?) {
        if (attachment != null) {
            attachmentIv.isVisible = true
        } else {
            attachmentIv.isGone = true
        }

        when (attachment) {
            is InAppMessagePopupVO.MessageNotification.Attachment.Image -> {
                ImageManager.into(attachmentIv, attachment.file)
            }
            is InAppMessagePopupVO.MessageNotification.Attachment.Document -> {
                attachment.imageVO.into(attachmentIv)
            }
            null -> Unit
        }
    }

    private fun updateDescription(
        attachment: InAppMessagePopupVO.MessageNotification.Attachment?,
        description: IStringVO?
    ) {
        // Both attachment types share the same layout: a single line with middle ellipsis, so the
        // start and end of the text stay visible.
        when (attachment) {
            is InAppMessagePopupVO.MessageNotification.Attachment.Image -> {
                descriptionTv.maxLines = ATTACHMENT_DESCRIPTION_MAX_LINES
                descriptionTv.ellipsize = TextUtils.TruncateAt.MIDDLE
                descriptionTv.setText(description)
            }
            is InAppMessagePopupVO.MessageNotification.Attachment.Document -> {
                descriptionTv.maxLines = ATTACHMENT_DESCRIPTION_MAX_LINES
                descriptionTv.ellipsize = TextUtils.TruncateAt.MIDDLE
                descriptionTv.setText(description)
            }
            // Only the no-attachment case renders the description as HTML.
            null -> {
                descriptionTv.maxLines = MESSAGE_DESCRIPTION_MAX_LINES
                descriptionTv.ellipsize = TextUtils.TruncateAt.END
                descriptionTv.setHtmlText(
                    description,
                    { },
                    1
                )
            }
        }
    }
}
