/*
 * Forwards an edit field's text to action after each edit, but only when the text differs from the
 * last text it forwarded. The before and during callbacks do nothing.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.text.Editable
import android.text.TextWatcher

internal class ActionTextWatcher(
    private val action: (String) -> Unit,
) : TextWatcher {
    private var lastText: String? = null

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        var changed = false
        // A null Editable counts as "". lastText starts null, so the first callback always fires,
        // even for empty text. Typing "ab" and then getting "ab" again is skipped.
        val text = s?.toString() ?: ""
        if (text != lastText) {
            changed = true
        }
        if (changed) {
            lastText = text
            action(text)
        }
    }
}
