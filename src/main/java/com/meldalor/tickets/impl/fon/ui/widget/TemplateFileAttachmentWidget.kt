/*
 * Shows the attachment section of a ticket template: an Epoxy list of files and dividers, a
 * coloured description of the attachment limits, and an attach button. acceptState passes one
 * TemplateFileAttachmentVO through three steps (list, description, button) and then keeps it.
 * Callbacks live in fields. The attach callback is read when the button is clicked. The remove
 * callback is copied into each attachment model while the list is built, so setting it only
 * reaches existing rows after the next acceptState builds them again.
 */
package com.meldalor.tickets.impl.fon.ui.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.solrerix.ui.core.common.ext.asHtml
import com.solrerix.ui.core.common.ext.color
import com.solrerix.ui.core.common.ext.doOnNextBuild
import com.solrerix.ui.core.common.ext.getColorAttr
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.meldalor.core.support.api.ui.vo.attachment.ChatAttachmentVO
import com.meldalor.core.support.impl.fon.ui.widget.chat.attachment.ChatAttachmentWidget_
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.meldalor.tickets.commons.ui.vo.AttachmentInfoState
import com.meldalor.tickets.commons.ui.vo.TemplateFileAttachmentVO
import com.meldalor.tickets.impl.fon.R
import java.io.File

class TemplateFileAttachmentWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    private var state: TemplateFileAttachmentVO? = null

    internal val attachmentsRcv: EpoxyRecyclerView
    private val attachFileBtn: Button
    private val attachmentsDescriptionTv: TextView

    /**
     * Read only while models are built in updateAttachments, not when a row is clicked.
     */
    internal var onRemoveFileListener: ((File) -> Unit)? = null
    private var onAttachFileListener: (() -> Unit)? = null

    init {
        inflate(context, R.layout.v_template_file_attachment, this)

        // Set in code, so this overrides any orientation given through XML attributes.
        orientation = VERTICAL

        attachmentsRcv = findViewById(R.id.attachments_rcv)
        attachFileBtn = findViewById(R.id.attach_files_btn)
        attachmentsDescriptionTv = findViewById(R.id.attachments_description_tv)

        // Reads the field when the click happens, so setOnAttachFileListener may be called before
        // or after this point.
        attachFileBtn.setOnClickListener {
            onAttachFileListener?.invoke()
        }
    }

    fun acceptState(state: TemplateFileAttachmentVO) {
        updateAttachments(state)
        updateAttachmentsInfo(state)
        updateAttachFileBtn(state)

        this.state = state
    }

    private fun updateAttachments(state: TemplateFileAttachmentVO) {
        // An empty list only hides the view. The earlier models are not rebuilt, and they come
        // back if a later state has items.
        if (state.items.isEmpty()) {
            if (!attachmentsRcv.isGone) {
                attachmentsRcv.visibility = View.GONE
            }
            return
        } else {
            // Builds the full model list again from items, in order, keying each model by its VO
            // id so Epoxy can diff the rows.
            attachmentsRcv.withModels {
                // Items that are neither DividerVO nor ChatAttachmentVO add no model and so take
                // no row.
                state.items.forEach { vo ->
                    when (vo) {
                        is DividerVO -> {
                            DividerWidget_()
                                .id(vo.id)
                                .acceptState(vo)
                                .addTo(this)
                        }
                        is ChatAttachmentVO -> {
                            ChatAttachmentWidget_()
                                .id(vo.id)
                                .onRetryClickListener { }
                                .onRemoveClickListener(onRemoveFileListener)
                                .viewObject(vo)
                                .addTo(this)
                        }
                    }
                }

                // The scroll waits until the build is done so that the last position exists. With
                // 5 items it scrolls to index 4.
                if (state.scrollToEnd) {
                    this.doOnNextBuild {
                        attachmentsRcv.scrollToPosition(state.items.size - 1)
                    }
                }
            }
            // Shown after the models are requested, which restores a list that an earlier empty
            // state hid.
            if (!attachmentsRcv.isVisible) {
                attachmentsRcv.visibility = View.VISIBLE
            }
        }
    }

    private fun updateAttachFileBtn(state: TemplateFileAttachmentVO) {
        val maxAttachmentsCount = state.maxAttachmentsCount
        val currentAttachmentsCount = state.currentAttachmentsCount

        // With no maximum, the enabled flag keeps whatever value it had. With a maximum of 3, a
        // current count of 3 disables the button and a count of 2 enables it.
        if (maxAttachmentsCount != null) {
            attachFileBtn.isEnabled = currentAttachmentsCount < maxAttachmentsCount
        }
    }

    private fun updateAttachmentsInfo(state: TemplateFileAttachmentVO) {
        // Entries are appended in their list order with no separator added between them. Each is
        // coloured with the negative accent when it reports an error and grey otherwise.
        val attachmentsDescriptionText = SpannableStringBuilder()

        state.attachmentsInfo.forEach { data ->
            when (data) {
                is AttachmentInfoState.ExtensionInfoState -> {
                    attachmentsDescriptionText.append(
                        context.getString(R.string.ticket_attachments_allowed_extensions)
                            .asHtml()
                            .color(
                                if (data.hasError) {
                                    context.getColorAttr(R.attr.color_accent_negative_100)
                                } else {
                                    context.getColorAttr(R.attr.color_grey_900_60)
                                }
                            )
                    )
                }
                is AttachmentInfoState.MaxAttachmentCountInfoState -> {
                    // The maximum count is formatted into the string resource before the text is
                    // parsed as HTML and coloured.
                    attachmentsDescriptionText.append(
                        context.getString(
                            R.string.ticket_attachments_max_count,
                            data.maxAttachmentsCount
                        ).asHtml()
                            .color(
                                if (data.hasError) {
                                    context.getColorAttr(R.attr.color_accent_negative_100)
                                } else {
                                    context.getColorAttr(R.attr.color_grey_900_60)
                                }
                            )
                    )
                }
                is AttachmentInfoState.MaxFileSizeInfoState -> {
                    // The maximum file size is formatted into the string as given, without any
                    // unit conversion here.
                    attachmentsDescriptionText.append(
                        context.getString(
                            R.string.ticket_attachments_max_size,
                            data.maxFileSize
                        )
                            .asHtml()
                            .color(
                                if (data.hasError) {
                                    context.getColorAttr(R.attr.color_accent_negative_100)
                                } else {
                                    context.getColorAttr(R.attr.color_grey_900_60)
                                }
                            )
                    )
                }
            }
        }

        // An empty attachmentsInfo list leaves the description blank.
        attachmentsDescriptionTv.text = attachmentsDescriptionText
    }

    fun setOnAttachFileListener(listener: (() -> Unit)?) {
        onAttachFileListener = listener
    }

    fun setOnRemoveFileListener(listener: ((File) -> Unit)?) {
        onRemoveFileListener = listener
    }
}
