/*
 * Sets a weighted EditText and a submit TextView side by side and ties them together. A text
 * watcher enables the button only for non-blank text, and both the button and the keyboard's done
 * action go through submit, which trims the text and passes it on when something remains. The text
 * and hint properties read and write the inner EditText.
 */
package com.meldalor.core.impl.fon.ui.widget.submittable

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.meldalor.core.impl.fon.R

/**
 * A one-line input with its submit button: the button (and the keyboard's done action) submits
 * the entered text, and is enabled only while the text is not blank.
 */
class SubmittableInputAreaLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    val editText: EditText = EditText(context).apply {
        // A fixed id lets the EditText save and restore its text with the view hierarchy.
        id = R.id.submittable_input_et
        isSingleLine = true
        imeOptions = EditorInfo.IME_ACTION_DONE
    }

    val submitButton: TextView = TextView(context).apply {
        id = R.id.submittable_submit_btn
        gravity = Gravity.CENTER
        setText(R.string.submittable_submit)
    }

    private var onSubmit: ((String) -> Unit)? = null

    /** The entered text. */
    var text: String
        get() = editText.text.toString()
        set(value) {
            editText.setText(value)
            // Moves the cursor after the new text, so typing continues at its end.
            editText.setSelection(value.length)
        }

    var hint: CharSequence?
        get() = editText.hint
        set(value) {
            editText.hint = value
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(submitButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Starts disabled because the field starts empty and the watcher only runs on the first
        // change.
        submitButton.isEnabled = false
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                submitButton.isEnabled = !s.isNullOrBlank()
            }
        })
        submitButton.setOnClickListener { submit() }
        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submit()
                // Returning true marks the done action as handled, so the field's default done
                // handling does not run.
                true
            } else {
                false
            }
        }
    }

    fun setOnSubmitListener(listener: ((String) -> Unit)?) {
        onSubmit = listener
    }

    private fun submit() {
        // Trimming turns "  abc " into "abc", and whitespace-only text is dropped here even when
        // the done action fires while the button is disabled.
        val value = text.trim()
        if (value.isNotEmpty()) onSubmit?.invoke(value)
    }
}
