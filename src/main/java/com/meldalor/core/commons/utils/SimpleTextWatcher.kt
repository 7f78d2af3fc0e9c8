package com.meldalor.core.commons.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * A text watcher that reports only the text after each change: the editable itself and its text
 * as a string.
 */
open class SimpleTextWatcher(
    private val onChanged: (text: Editable?, after: String) -> Unit,
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        onChanged(s, s?.toString().orEmpty())
    }

    companion object {
        /** Adds a watcher to [editText] that calls [onChanged] after every change of its text. */
        fun watch(editText: EditText, onChanged: (text: Editable?, after: String) -> Unit): TextWatcher =
            SimpleTextWatcher(onChanged).also { editText.addTextChangedListener(it) }
    }
}
