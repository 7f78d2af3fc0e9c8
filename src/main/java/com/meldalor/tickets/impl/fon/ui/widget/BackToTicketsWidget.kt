/*
 * A centered text view that shows the back-to-tickets label once built.
 */
package com.meldalor.tickets.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.meldalor.tickets.impl.fon.R

/** The ticket screen's link back to the client's tickets. */
class BackToTicketsWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {
    /**
     * Runs after the base constructor has applied XML attributes, so this gravity and text replace
     * any set there.
     */
    init {
        gravity = Gravity.CENTER
        setText(R.string.ticket_back_to_tickets)
    }
}
