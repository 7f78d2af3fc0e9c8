/*
 * A vertical layout of a title line and a message line that shows the last limitation given to
 * acceptState. acceptState stores the limitation and fills both views. The click listener reads
 * that stored limitation and sends an event through the callback set by
 * setInternalRestrictionUiEventCallback. Until that callback is set, it does nothing.
 */
package com.meldalor.restrictions.impl.ru.ui.widget

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus
import com.meldalor.restrictions.api.fon.domain.InternalRestrictionUIEvent
import com.meldalor.restrictions.api.fon.domain.data.LimitationVO
import com.meldalor.restrictions.commons.ui.widget.RestrictionWidget

/**
 * The restriction widget: the limitation's title (hidden when it has none) and content. A press
 * on a widget with an arrow asks for the restriction's own action, on one with only its icon for
 * the limitation's info.
 */
class RestrictionInfoWidget(context: Context) : LinearLayout(context),
    RestrictionWidget<VerificationStatus, VerificationProcessStatus> {

    val titleView = TextView(context)
    val messageView = TextView(context)
    private var callback: (InternalRestrictionUIEvent<VerificationStatus, VerificationProcessStatus>) -> Unit = {}
    private var limitation: LimitationVO<VerificationStatus, VerificationProcessStatus>? = null

    init {
        orientation = VERTICAL
        addView(titleView)
        addView(messageView)
        setOnClickListener {
            // Before the first acceptState there is no limitation, so a press sends nothing.
            val current = limitation ?: return@setOnClickListener
            val status = current.verificationProcessStatus
            when {
                // The arrow wins: a limitation showing both an arrow and an icon sends
                // OnRestrictionPressed.
                current.widgetInfo.isArrowVisible -> callback(InternalRestrictionUIEvent.OnRestrictionPressed(status))
                current.widgetInfo.isIconVisible -> callback(InternalRestrictionUIEvent.OnShowInfoPressed(status))
            }
        }
    }

    override fun acceptState(limitation: LimitationVO<VerificationStatus, VerificationProcessStatus>) {
        this.limitation = limitation
        val info = limitation.widgetInfo
        val title = info.title?.get(context)
        titleView.text = title
        // A null or empty title is collapsed so that it takes no space above the message.
        titleView.visibility = if (title.isNullOrEmpty()) GONE else VISIBLE
        messageView.text = info.content[context]
        // setOnClickListener made the view clickable. With neither an arrow nor an icon, presses
        // are turned off here, which matches the listener sending nothing in that case.
        isClickable = info.isArrowVisible || info.isIconVisible
    }

    override fun setInternalRestrictionUiEventCallback(
        callback: (InternalRestrictionUIEvent<VerificationStatus, VerificationProcessStatus>) -> Unit
    ) {
        this.callback = callback
    }
}
