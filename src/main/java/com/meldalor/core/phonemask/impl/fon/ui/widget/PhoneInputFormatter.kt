/*
 * Reformats a phone EditText as the user types, using libphonenumber's as-you-type formatter for
 * the format's country, and shows the number without its dialing code. applyTo attaches a text
 * watcher and a selection listener that share the isSelfChange flag. It returns a subscription
 * whose unsubscribe detaches both.
 */
package com.meldalor.core.phonemask.impl.fon.ui.widget

import android.text.Editable
import android.text.TextWatcher
import com.meldalor.core.phonemask.api.domain.data.PhoneFormat
import com.meldalor.core.uikit.widgets.edittext.CustomTextInputEditText
import com.meldalor.core.uikit.widgets.edittext.listener.OnSelectionChangedListener
import com.google.i18n.phonenumbers.PhoneNumberUtil

class PhoneInputFormatter(
    phoneFormat: PhoneFormat
) {
    private val asYouTypeFormatter = PhoneNumberUtil.getInstance()
        .getAsYouTypeFormatter(phoneFormat.country)
    private val prefix = phoneFormat.code

    /**
     * Set just before the watcher writes formatted text back. The onTextChanged that this setText
     * triggers is then skipped and clears the flag, instead of reformatting again without end.
     */
    private var isSelfChange = false

    fun applyTo(editText: CustomTextInputEditText): IPhoneInputFormatterSubscription {

        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (isSelfChange) {
                    isSelfChange = false
                    return
                }
                var formatted = ""

                // Only digits survive, so separators the formatter inserted on the last pass are
                // dropped. The whole number is then fed again from a cleared formatter.
                val inputWithoutFormatting = (s ?: "").filter { it.isDigit() }
                asYouTypeFormatter.clear()
                (prefix + inputWithoutFormatting).forEach { formatted = asYouTypeFormatter.inputDigitAndRememberPosition(it) }

                // Strips the dialing code one char at a time, and each removePrefix removes only a
                // leading match. For prefix "+7", output starting "+7 " loses "+", then "7", and
                // the trim drops the space.
                prefix.forEach { formatted = formatted.removePrefix(it.toString()).trim() }

                isSelfChange = true

                editText.setText(formatted)
            }
        }

        editText.addTextChangedListener(watcher)

        val cursorFixSelectionListener = OnSelectionChangedListener { editText, selStart, selEnd ->
            if (isSelfChange)
                return@OnSelectionChangedListener
            // Outside self changes, any cursor move by the user is pushed back to the end of the
            // text.
            editText.setSelection(editText.text?.length ?: 0)
        }

        editText.addOnSelectionChangedListener(cursorFixSelectionListener)

        editText.isHapticFeedbackEnabled = false

        return PhoneInputFormatterSubscription(editText, watcher, cursorFixSelectionListener)
    }

    interface IPhoneInputFormatterSubscription {
        fun unsubscribe()
    }

    private class PhoneInputFormatterSubscription(
        private val editText: CustomTextInputEditText,
        private val watcher: TextWatcher,
        private val onSelectionChangedListener: OnSelectionChangedListener
    ): IPhoneInputFormatterSubscription {

        override fun unsubscribe() {
            editText.removeTextChangedListener(watcher)
            editText.removeOnSelectionChangedListener(onSelectionChangedListener)
        }
    }
}
