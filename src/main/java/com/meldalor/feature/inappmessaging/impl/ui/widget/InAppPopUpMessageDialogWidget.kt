/*
 * Inflates the dialog body layout into this frame. acceptState fills the description from a dialog
 * popup VO, renders it as HTML, and hides the view when there is no description.
 */
package com.meldalor.feature.inappmessaging.impl.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.meldalor.feature.inappmessaging.impl.R
import com.meldalor.inappmessaging.api.ui.vo.InAppMessagePopupVO
import com.solrerix.ui.core.common.ext.setHtmlTextOrMakeGone

/** The content of an in-app message dialog: its description (the dialog shows the title). */
class InAppPopUpMessageDialogWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    private val descriptionTv: TextView

    init {
        inflate(context, R.layout.v_inapp_popup_message_dialog, this)
        // The view is looked up once, right after inflating, so acceptState can be called any
        // number of times without searching again.
        descriptionTv = findViewById(R.id.description_tv)
    }

    fun acceptState(state: InAppMessagePopupVO.Dialog) {
        descriptionTv.setHtmlTextOrMakeGone(state.description)
    }
}
