package com.meldalor.core.uikit.widgets.edittext

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText
import com.meldalor.core.uikit.widgets.edittext.listener.OnSelectionChangedListener

/**
 * A text field of the input layouts that also reports selection moves to its listeners.
 */
open class CustomTextInputEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.editTextStyle,
) : TextInputEditText(context, attrs, defStyleAttr) {

    // Filled lazily: the framework reports a selection from the super constructor already.
    private var onSelectionChangedListeners: MutableList<OnSelectionChangedListener>? = null

    fun addOnSelectionChangedListener(listener: OnSelectionChangedListener) {
        val listeners = onSelectionChangedListeners ?: mutableListOf<OnSelectionChangedListener>().also {
            onSelectionChangedListeners = it
        }
        listeners.add(listener)
    }

    fun removeOnSelectionChangedListener(listener: OnSelectionChangedListener) {
        onSelectionChangedListeners?.remove(listener)
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        onSelectionChangedListeners?.toList()?.forEach { it.onSelectionChanged(this, selStart, selEnd) }
    }
}
