/*
 * A padded single-line search field that passes every edit, as a plain string, to one callback set
 * through setOnTextChangeCallback. Only afterTextChanged reports; the other two watcher methods do
 * nothing. Until a callback is set, or after it is set to null, edits are not reported.
 */
package com.meldalor.visualsettings.impl.fon.widget

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import com.meldalor.visualsettings.impl.api.R
import com.solrerix.ui.core.common.ext.dip

/** The search field over the disciplines to choose from: each change of its text is reported. */
class DisciplineFilterWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var callback: ((String) -> Unit)? = null

    private val searchField = AppCompatEditText(context).apply {
        // A fixed id lets the framework save and restore the field's text with the view
        // hierarchy's state.
        id = R.id.search_field
        setHint(R.string.visual_settings_discipline_search_hint)
        inputType = InputType.TYPE_CLASS_TEXT
        isSingleLine = true
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // A null Editable is reported as the empty string, so the callback always receives
                // non-null text.
                callback?.invoke(s?.toString().orEmpty())
            }
        })
    }

    init {
        setPadding(dip(16), dip(8), dip(16), dip(8))
        addView(searchField, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setOnTextChangeCallback(callback: ((String) -> Unit)?) {
        this.callback = callback
    }
}
