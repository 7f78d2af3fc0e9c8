/*
 * Inflates the reaction confirmation layout into this frame. acceptState sets the title from the
 * popup VO and hides the title view when the VO has no title.
 */
package com.meldalor.feature.inappmessaging.impl.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.meldalor.feature.inappmessaging.impl.R
import com.meldalor.inappmessaging.api.ui.vo.InAppMessagePopupVO
import com.solrerix.ui.core.common.ext.setTextOrMakeGone

/** Popup confirming the user's reaction: its title. */
internal class InAppPopUpReactionNotificationWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    private val titleTv: TextView

    init {
        inflate(context, R.layout.v_inapp_popup_reaction_notification, this)
        // The layout must provide title_tv. This single lookup happens while the view is being
        // constructed.
        titleTv = findViewById(R.id.title_tv)
    }

    fun acceptState(state: InAppMessagePopupVO.ReactionNotification) {
        titleTv.setTextOrMakeGone(state.title)
    }
}
