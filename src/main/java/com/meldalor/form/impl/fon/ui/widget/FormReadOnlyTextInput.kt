package com.meldalor.form.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

import com.meldalor.form.impl.fon.sdklegacy.FormManager

/** A form text field that only shows its value: it takes no focus and no typing. */
class FormReadOnlyTextInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.textInputStyle,
) : FormEditableTextInput(context, attrs, defStyleAttr),
    FormManager.ReadOnlyTextInputViewGlue {

    override fun onEditTextAdded(editText: EditText) {
        super.onEditTextAdded(editText)
        editText.keyListener = null
        editText.isFocusable = false
    }
}
