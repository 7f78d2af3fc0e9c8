/*
 * Wraps a single-line EditText whose whole text goes to a callback after each change.
 * setViewObject sets only the hint, and the callback can be replaced or cleared at any time.
 */
package com.meldalor.core.impl.fon.ui.widget.inputlayout.search

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout

/** A search field: each change of its text goes to the text-change callback. */
class SearchInputWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Read at each change, so a callback set later takes effect on the next edit without adding
     * another watcher.
     */
    private var onTextChange: ((String) -> Unit)? = null

    val editText: EditText = EditText(context).apply {
        isSingleLine = true
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // Also runs when the text is set from code; a null Editable goes on as an empty
                // string.
                onTextChange?.invoke(s?.toString().orEmpty())
            }
        })
    }

    init {
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setViewObject(viewObject: SearchInputVO) {
        editText.hint = viewObject.hint.get(context)
    }

    fun setOnTextChangeCallback(callback: ((String) -> Unit)?) {
        onTextChange = callback
    }
}
