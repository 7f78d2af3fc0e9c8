/*
 * Draws one ticket attachment as a bubble that shows whether it is loading, ready or failed.
 * acceptState and setOnAttachmentClickListener only store their inputs, and afterPropsSet applies
 * them, so nothing changes on screen until afterPropsSet runs after a state has been given.
 * isFromClient picks the bubble's side and background, the state subtype picks which views are
 * shown and how faded the bubble is, and a click is passed on only for a ready Attachment.
 */
package com.meldalor.tickets.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import com.solrerix.ui.core.common.ext.getDrawableCompat
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.meldalor.tickets.commons.ui.vo.TicketAttachmentVO
import com.meldalor.tickets.impl.fon.R

class TicketAttachmentWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val containerFl: FrameLayout
    private val containerLl: LinearLayout
    private val fileIconIv: ImageView
    private val fileErrorIv: ImageView
    private val fileNameTv: TextView
    private val progressFl: FrameLayout
    private val progressBar: ProgressBar
    private val progressTv: TextView

    /**
     * Holds the last state given to acceptState; while it is null, afterPropsSet returns without
     * touching any view.
     */
    private var viewObject: TicketAttachmentVO? = null
    private var onAttachmentClickListener: ((TicketAttachmentVO.Attachment) -> Unit)? = null

    init {
        inflate(context, R.layout.v_ticket_attachment, this)
        containerFl = findViewById(R.id.ticket_attachment_fl)
        containerLl = findViewById(R.id.ticket_attachment_ll)
        fileIconIv = findViewById(R.id.file_icon_iv)
        fileErrorIv = findViewById(R.id.file_error_iv)
        fileNameTv = findViewById(R.id.file_name_tv)
        progressFl = findViewById(R.id.ticket_attachment_progress_fl)
        progressBar = findViewById(R.id.ticket_attachment_pb)
        progressTv = findViewById(R.id.ticket_attachment_progress_tv)
    }

    /**
     * Only stores the state; the views are updated by the next afterPropsSet call.
     */
    fun acceptState(state: TicketAttachmentVO) {
        viewObject = state

    }

    /**
     * The click handler reads this field when a click happens, so a listener set after
     * afterPropsSet still receives clicks.
     */
    fun setOnAttachmentClickListener(listener: ((TicketAttachmentVO.Attachment) -> Unit)?) {
        onAttachmentClickListener = listener
    }

    fun afterPropsSet() {
        // The click lambda captures this local copy, so a later acceptState does not change what a
        // click reports until afterPropsSet runs again.
        val viewObject = this.viewObject ?: return
        if (viewObject.isFromClient) {
            // The cast to FrameLayout.LayoutParams needs containerFl to sit directly inside a
            // FrameLayout, which the inflated layout must provide.
            containerFl.updateLayoutParams<LayoutParams> {
                gravity = Gravity.END
            }
            containerLl.background = context.getDrawableCompat(R.drawable.bg_frame_rounded_4_f_500_a40_s_100)
        } else {
            containerFl.updateLayoutParams<LayoutParams> {
                gravity = Gravity.START
            }
            containerLl.background = context.getDrawableCompat(R.drawable.bg_frame_rounded_4_f_accent_key_a40_s_100)
        }

        // An empty name is turned into null so setTextOrMakeGone gets null instead of an empty
        // string.
        fileNameTv.setTextOrMakeGone(viewObject.documentName.ifEmpty { null })
        when (viewObject) {
            is TicketAttachmentVO.Loading -> {
                // Each visibility is written only when it differs from the wanted one, so views
                // already in the right state are not touched.
                if (!fileIconIv.isGone) fileIconIv.visibility = View.GONE
                if (!progressFl.isVisible) progressFl.visibility = View.VISIBLE
                if (!fileErrorIv.isGone) fileErrorIv.visibility = View.GONE

                progressBar.progress = viewObject.loadingProgress
                // A progress of 45 gives the label "45%".
                progressTv.text = viewObject.loadingProgress.toString() + "%"
                // The bubble is reset to full opacity because this view may have shown an Error
                // state, which fades it to 0.2.
                containerLl.alpha = 1f
            }
            is TicketAttachmentVO.Attachment -> {
                viewObject.previewImageVO.into(fileIconIv)
                if (!fileIconIv.isVisible) fileIconIv.visibility = View.VISIBLE
                if (!progressFl.isGone) progressFl.visibility = View.GONE
                if (!fileErrorIv.isGone) fileErrorIv.visibility = View.GONE

                containerLl.alpha = 1f
            }
            is TicketAttachmentVO.Error -> {
                viewObject.previewImageVO.into(fileIconIv)
                if (!fileIconIv.isVisible) fileIconIv.visibility = View.VISIBLE
                if (!progressFl.isGone) progressFl.visibility = View.GONE
                if (!fileErrorIv.isVisible) fileErrorIv.visibility = View.VISIBLE

                // The bubble is faded to show failure, while the preview and error icon stay
                // visible.
                containerLl.alpha = 0.2f
            }
        }

        // The listener is set again on every call; clicks on Loading or Error states do nothing.
        containerFl.setOnClickListener {
            if (viewObject is TicketAttachmentVO.Attachment) {
                onAttachmentClickListener?.invoke(viewObject)
            }
        }
    }
}
