package com.meldalor.core.uikit.widgets.edittext.listener

import android.widget.EditText

/**
 * Told when the selection of a field moves.
 */
fun interface OnSelectionChangedListener {
    fun onSelectionChanged(editText: EditText, selStart: Int, selEnd: Int)
}
