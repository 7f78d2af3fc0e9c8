package com.meldalor.core.uikit.widgets.edittext.textwatcher

import android.text.Editable
import android.text.TextWatcher

/**
 * A text watcher that rewrites the text after each change ([modifyEditable]); the changes it makes
 * itself come back while [isRunning] and are not rewritten again.
 */
abstract class BaseTextWatcher : TextWatcher {

    private var running = false

    protected fun isRunning(): Boolean = running

    protected abstract fun modifyEditable(editable: Editable)

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable) {
        if (running) return
        running = true
        try {
            modifyEditable(s)
        } finally {
            running = false
        }
    }
}
