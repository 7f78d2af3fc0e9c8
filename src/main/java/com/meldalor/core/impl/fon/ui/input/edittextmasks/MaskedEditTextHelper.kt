/*
 * Sets up an EditText for phone input in one of two modes. Without a mask, a phone-number
 * formatting watcher runs, optionally rewrites the text through phoneNumberChangeListener, and
 * keeps the cursor at the end. With a mask, the input-mask listener formats the text, a helper
 * watcher restores a sticky prefix when the text gets shorter than it, and mask-fill results reach
 * the callbacks. In both modes, a maxLength on maskType replaces the field's input filters.
 */
package com.meldalor.core.impl.fon.ui.input.edittextmasks

import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.meldalor.core.uikit.widgets.edittext.CustomTextInputEditText
import com.meldalor.core.uikit.widgets.edittext.listener.OnSelectionChangedListener
import com.redmadrobot.inputmask.MaskedTextChangedListener

fun EditText.applyMask(
    maskType: PhoneMask? = null,
    phoneNumberChangeListener: ((String) -> String)?,
    maskFilledListener: (Boolean) -> Unit = {},
    correctFillSubscriber: (String) -> Unit = {},
) {
    if (maskType?.mask == null) {
        // Set just before setText, so the nested onTextChanged that setText triggers returns early
        // and resets it instead of rewriting the text again.
        var isSelfChange = false

        this.addTextChangedListener(object : PhoneNumberFormattingTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (isSelfChange) {
                    isSelfChange = false
                    return
                }

                super.onTextChanged(s, start, before, count)
                val finString = s?.toString() ?: ""
                var resultString = finString

                phoneNumberChangeListener?.let {
                    isSelfChange = true
                    resultString= it.invoke(finString)
                    this@applyMask.setText(resultString)
                    this@applyMask.setSelection(this@applyMask.text?.length ?: 0)
                }
                // Receives the rewritten text when a listener is present, otherwise the raw text;
                // the nested call caused by setText returns before reaching this line.
                correctFillSubscriber(resultString)
            }
        })


        if (this is CustomTextInputEditText) {
            this.addOnSelectionChangedListener(object : OnSelectionChangedListener {
                override fun onSelectionChanged(editText: EditText, selStart: Int, selEnd: Int) {
                    if (isSelfChange) {
                        return
                    }

                    val textLength = editText.text?.length ?: 0
                    // Any caret move the user makes snaps back to the end of the text, so editing
                    // only happens at the end.
                    editText.setSelection(textLength)
                }
            })
        }

        this.setHapticFeedbackEnabled(false)
        this.inputType = InputType.TYPE_CLASS_PHONE

    } else {
        val mask = maskType.mask

        // createTextWatcher is passed as the listener's chained watcher, so the sticky-prefix
        // check runs as part of the masked listener's change handling.
        val listener = MaskedTextChangedListener(
            mask,
            this,
            createTextWatcher(maskType, this),
            object : MaskedTextChangedListener.ValueListener {
                override fun onTextChanged(
                    maskFilled: Boolean,
                    extractedValue: String,
                    formattedValue: String
                ) {
                    // extractedValue is the input without mask characters; it reaches
                    // correctFillSubscriber only once the mask is complete, while
                    // maskFilledListener hears every change.
                    if (maskFilled) {
                        correctFillSubscriber(extractedValue)
                    }
                    maskFilledListener(maskFilled)
                }
            })

        this.addTextChangedListener(listener)


        // Wraps the existing focus listener instead of replacing it, so the mask listener reacts
        // to focus and the earlier listener still runs after it.
        val originalFocusChangeListener = this.onFocusChangeListener
        this.onFocusChangeListener =
            View.OnFocusChangeListener { view: View, hasFocus: Boolean ->
                listener.onFocusChange(view, hasFocus)
                originalFocusChangeListener?.onFocusChange(view, hasFocus)
            }
    }

    maskType?.maxLength?.also {
        // Replaces every existing filter with just this length filter.
        filters = arrayOf(InputFilter.LengthFilter(it))
    }
}

private fun createTextWatcher(
    maskType: PhoneMask?,
    editText: EditText,
    onChanged: (text: String) -> Unit = { _ -> },
): TextWatcher {
    return object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s == null) return
            onChanged(s.toString())
        }

        override fun afterTextChanged(s: Editable?) {
            if (maskType == null) return
            // Example: with sticky prefix "+7" and the text cut to "+" (length 1 < 2), the field
            // is reset to "+7" with the cursor after it.
            if (maskType.stickyPrefix != null &&
                (editText.text?.length ?: 0) < maskType.stickyPrefix?.length ?: 0
            ) {
                editText.setText(maskType.stickyPrefix)
                editText.setSelection(maskType.stickyPrefix?.length ?: 1)
            }
        }
    }
}
