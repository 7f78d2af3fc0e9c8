package com.meldalor.core.money.impl.domain.amountformatter

import android.text.Editable
import android.text.Selection
import android.text.SpanWatcher
import android.text.Spannable
import android.text.Spanned
import android.text.TextWatcher
import android.widget.EditText

/**
 * Calls [onSelectionChanged] when the cursor of [editText] moves (a span watcher on its text, put
 * again on each new text the field gets).
 */
internal class TextSelectionWatcher(private val editText: EditText, private val onSelectionChanged: () -> Unit) {

    private var isTriggering = true

    private val spanWatcher = object : SpanWatcher {
        override fun onSpanAdded(text: Spannable, what: Any, start: Int, end: Int) = Unit
        override fun onSpanRemoved(text: Spannable, what: Any, start: Int, end: Int) = Unit
        override fun onSpanChanged(text: Spannable, what: Any, ostart: Int, oend: Int, nstart: Int, nend: Int) {
            if (what === Selection.SELECTION_END && isTriggering) onSelectionChanged()
        }
    }

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) = attach()
    }

    fun register() {
        editText.addTextChangedListener(textWatcher)
        attach()
    }

    fun unregister() {
        editText.removeTextChangedListener(textWatcher)
        editText.text?.removeSpan(spanWatcher)
    }

    /** Moves the cursor to [position] plus [offset] without calling back. */
    fun setSelectionWithoutTriggering(position: Int, offset: Int) {
        isTriggering = false
        editText.setSelection((position + offset).coerceIn(0, editText.length()))
        isTriggering = true
    }

    private fun attach() {
        val text = editText.text ?: return
        if (text.getSpanStart(spanWatcher) < 0) text.setSpan(spanWatcher, 0, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
    }
}
