package com.meldalor.core.commons.ui.widget.inputlayout

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputLayout

/** The input layout of a password field: the text is hidden and an end icon shows it. */
class PasswordTextInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.textInputStyle,
) : TextInputLayout(context, attrs, defStyleAttr) {

    init {
        endIconMode = END_ICON_PASSWORD_TOGGLE
    }
}
