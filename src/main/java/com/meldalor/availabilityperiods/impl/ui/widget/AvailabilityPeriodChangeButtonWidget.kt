/*
 * A Material button that shows a change-button VO's text and hands that VO to its click listener.
 */
package com.meldalor.availabilityperiods.impl.ui.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

/** The button under a schedule that changes it. */
internal class AvailabilityPeriodChangeButtonWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : MaterialButton(context, attrs) {

    private var viewObject: AvailabilityPeriodChangeButtonVO? = null

    fun setViewObject(viewObject: AvailabilityPeriodChangeButtonVO) {
        this.viewObject = viewObject
        text = viewObject.text[context]
    }

    fun setOnButtonClickListener(listener: ((AvailabilityPeriodChangeButtonVO) -> Unit)?) {
        // The click reads the VO last set at the moment of the tap, so taps before any VO is set
        // do nothing. A null listener clears the click handler.
        setOnClickListener(listener?.let { { _ -> viewObject?.let(it) } })
    }
}
