/*
 * A numeric edit text for a confirmation code. A length filter caps the input at itemCount digits,
 * and a text watcher hands the whole text to the pin-complete listener each time its length
 * reaches itemCount. setItemCount changes the cap and the completion length together.
 */
package com.meldalor.core.commons.ui.widget.digitalcode

import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The field of a confirmation code: digits only, at most [itemCount] of them; once the code is
 * complete the pin-complete listener gets it.
 */
class PinWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle,
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /** How many digits the code has. */
    private var itemCount: Int = DEFAULT_ITEM_COUNT

    private var animationEnabled: Boolean = false

    /** The colours of the pins: selected (filled) and not. */
    private var pinColors: ColorStateList? = null

    private var pinCompleteListener: ((String) -> Unit)? = null

    /**
     * The filter is built with the default count of 4. setItemCount later replaces the whole
     * filters array, which drops any other filters set on the field.
     */
    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        isCursorVisible = false
        filters = arrayOf(InputFilter.LengthFilter(itemCount))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                val code = s?.toString().orEmpty()
                // Fires on every change that leaves exactly itemCount characters. With 4, typing
                // 1234 sends "1234"; deleting a digit and typing 5 then sends "1235". A listener
                // set after the code is complete waits for the next change.
                if (code.length == itemCount) pinCompleteListener?.invoke(code)
            }
        })
    }

    fun setItemCount(count: Int) {
        itemCount = count
        // The cap and the completion check both follow the new count, so they stay equal.
        filters = arrayOf(InputFilter.LengthFilter(count))
    }

    fun setAnimationEnable(enable: Boolean) {
        animationEnabled = enable
    }

    fun setPinColor(colors: ColorStateList) {
        pinColors = colors
    }

    fun setPinCompleteListener(listener: (String) -> Unit) {
        pinCompleteListener = listener
    }

    private companion object {
        const val DEFAULT_ITEM_COUNT = 4
    }
}
