/*
 * Shows a conversation's day heading as text centred horizontally, set from the view object's date
 * title.
 */
package com.meldalor.core.support.impl.fon.ui.widget.chat

import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.meldalor.core.support.api.ui.vo.ChatDateVO

/** A day's heading in a conversation, centred. */
class ChatDateWidget(context: Context) : AppCompatTextView(context) {
    init {
        gravity = Gravity.CENTER_HORIZONTAL
    }

    fun viewObject(viewObject: ChatDateVO) {
        // Resolves the title against this view's context.
        text = viewObject.dateTitle.get(context)
    }
}
