/*
 * Inflates the win notification layout and fills in the popup's title and the amount won. Both
 * strings are resolved against this view's context.
 */
package com.meldalor.feature.inappmessaging.impl.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.meldalor.feature.inappmessaging.impl.R
import com.meldalor.inappmessaging.api.ui.vo.InAppMessagePopupVO

/** Popup telling a win: its title and the sum won. */
internal class InAppPopUpWinNotificationWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    private val titleTv: TextView
    private val winSumTv: TextView

    init {
        inflate(context, R.layout.v_inapp_popup_win_notification, this)
        titleTv = findViewById(R.id.title_tv)
        winSumTv = findViewById(R.id.win_sum_tv)
    }

    /**
     * Unlike the other popup widgets, this one sets both texts directly. Neither view is ever
     * hidden, and each call overwrites both.
     */
    fun setViewObject(viewObject: InAppMessagePopupVO.WinNotification) {
        titleTv.text = viewObject.title.get(context)
        winSumTv.text = viewObject.winSum.get(context)
    }
}
