/*
 * A plain text view for the day heading above that day's messages: acceptState puts the
 * DateHeaderVO's date string into the view, and the padding is fixed once at construction.
 */
package com.meldalor.feature.inappmessaging.impl.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.setText

/** The day header of the messages list. */
class DateHeaderWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        // The bottom padding is 0, so any space under the heading comes from the row below it.
        setPadding(dip(16), dip(8), dip(16), 0)
    }

    fun acceptState(state: DateHeaderVO) {
        setText(state.date)
    }
}
