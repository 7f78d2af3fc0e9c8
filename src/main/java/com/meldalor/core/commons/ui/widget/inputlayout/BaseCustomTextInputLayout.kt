package com.meldalor.core.commons.ui.widget.inputlayout

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.ImageView
import com.google.android.material.textfield.TextInputLayout

/**
 * A text input layout that tells its subclasses when its text field is added ([onEditTextAdded]),
 * and gives them its end icon view.
 */
open class BaseCustomTextInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.textInputStyle
) : TextInputLayout(context, attrs, defStyleAttr) {

    init {
        addOnEditTextAttachedListener { layout -> layout.editText?.let(::onEditTextAdded) }
    }

    /** The end icon's view, once the layout has one. */
    val textInputEndIcon: ImageView?
        get() = findViewById(com.google.android.material.R.id.text_input_end_icon)

    protected open fun onEditTextAdded(editText: EditText) {}
}
