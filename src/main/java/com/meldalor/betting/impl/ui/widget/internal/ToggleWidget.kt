package com.meldalor.betting.impl.ui.widget.internal

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textview.MaterialTextView

/**
 * A labelled choice of the bet sheet (a system type): shown selected while checked, and
 * disabled while it cannot be chosen.
 */
class ToggleWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : MaterialTextView(context, attrs) {

    fun setLabel(label: CharSequence) {
        text = label
    }

    fun setIsChecked(isChecked: Boolean) {
        isSelected = isChecked
    }

    fun setIsAvailable(isAvailable: Boolean) {
        isEnabled = isAvailable
    }
}
