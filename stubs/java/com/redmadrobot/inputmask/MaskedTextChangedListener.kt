// Stand-in for input-mask-android (com.redmadrobot:input-mask-android), which Maven Central does not serve:
// only the members the app calls.
package com.redmadrobot.inputmask

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

/**
 * Formats the field's text with [format] as the text changes. The format is the library's: `[0]`
 * takes one digit, `[9]` an optional digit (a block such as `[000]` takes three), and any other
 * character outside brackets is written as it is. The value listener gets whether the mask is
 * filled, the digits taken and the formatted text.
 */
class MaskedTextChangedListener(
    private val format: String,
    private val field: EditText,
    private val listener: TextWatcher?,
    private val valueListener: ValueListener?,
) : TextWatcher, View.OnFocusChangeListener {

    interface ValueListener {
        fun onTextChanged(maskFilled: Boolean, extractedValue: String, formattedValue: String)
    }

    private sealed class Slot {
        class Literal(val char: Char) : Slot()
        class Digit(val optional: Boolean) : Slot()
    }

    private val slots: List<Slot> = buildList {
        var inBlock = false
        for (c in format) {
            when {
                c == '[' -> inBlock = true
                c == ']' -> inBlock = false
                inBlock && c == '0' -> add(Slot.Digit(optional = false))
                inBlock && c == '9' -> add(Slot.Digit(optional = true))
                inBlock -> Unit
                else -> add(Slot.Literal(c))
            }
        }
    }

    private var selfChange = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        listener?.beforeTextChanged(s, start, count, after)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        listener?.onTextChanged(s, start, before, count)
    }

    override fun afterTextChanged(s: Editable?) {
        if (selfChange) return
        val literalDigits = slots.takeWhile { it is Slot.Literal }
            .map { (it as Slot.Literal).char }.filter(Char::isDigit).joinToString("")
        var digits = s?.toString().orEmpty().filter(Char::isDigit)
        if (literalDigits.isNotEmpty() && digits.startsWith(literalDigits)) digits = digits.drop(literalDigits.length)
        val formatted = StringBuilder()
        val extracted = StringBuilder()
        var next = 0
        var filled = true
        for (slot in slots) {
            when (slot) {
                is Slot.Literal -> if (next < digits.length || formatted.isEmpty()) formatted.append(slot.char)
                is Slot.Digit -> if (next < digits.length) {
                    formatted.append(digits[next])
                    extracted.append(digits[next])
                    next++
                } else if (!slot.optional) {
                    filled = false
                }
            }
        }
        val text = formatted.toString()
        if (text != s?.toString()) {
            selfChange = true
            field.setText(text)
            field.setSelection(text.length)
            selfChange = false
        }
        listener?.afterTextChanged(field.text)
        valueListener?.onTextChanged(filled, extracted.toString(), text)
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) = Unit
}
