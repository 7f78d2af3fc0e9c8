/*
 * Keeps an EditText showing a formatted monetary amount. The Watcher runs each edit through
 * AmountFormatter, stores the resulting Amount, reports it through onAmountChanged and restores
 * the cursor. TextSelectionWatcher pushes the cursor back inside the digit area, whose edges
 * updateFormatInfo measures. Nothing is formatted until updateFormatInfo has supplied a
 * FormatInfo, and listeners are attached only between register and unregister. Writes that must
 * not start another format pass detach the Watcher around setText.
 */
package com.meldalor.core.money.impl.domain.amountformatter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.money.api.domain.Amount
import com.meldalor.core.money.api.domain.FormatInfo
import java.math.BigDecimal

@Deprecated(
    message = "Deprecated in favor of MonetaryFormatTextWatcher",
    replaceWith = ReplaceWith(
        "MonetaryFormatTextWatcher",
        "com.welmedor.monetary.textwatcher.MonetaryFormatTextWatcher",
    )
)
/**
 * onAmountChanged is called only from formatText, so a programmatic updateValue reaches it only
 * when triggerAfterChange lets the Watcher see the new text.
 */
class AmountFormatterWatcher(private val inputEt: EditText, private val onAmountChanged: (Optional<Amount>) -> Unit) {
    private var formatInfo: FormatInfo? = null
    var amount: Amount? = null

    /**
     * Left cursor bound used by invalidateSelectionPosition, measured from the formatted number 1
     * in updateFormatInfo; endGapSelection is the matching distance from the text end.
     */
    private var startGapSelection = 0
    private var endGapSelection = 0

    private val watcher = Watcher()
    private val textSelectionWatcher = TextSelectionWatcher(inputEt) { invalidateSelectionPosition() }

    var isRegistered = false
        private set

    /**
     * Guarded so that repeated calls never attach the Watcher twice, which would format each edit
     * twice.
     */
    fun register() {
        if (isRegistered) return
        isRegistered = true

        inputEt.addTextChangedListener(watcher)
        textSelectionWatcher.register()
    }

    fun unregister() {
        if (!isRegistered) return
        textSelectionWatcher.unregister()
        inputEt.removeTextChangedListener(watcher)
        isRegistered = false
    }

    fun updateFormatInfo(newFormatInfo: FormatInfo) {
        if (formatInfo == newFormatInfo) return

        inputEt.inputType = newFormatInfo.inputType
        inputEt.keyListener = newFormatInfo.digitsKeyListener

        val firstDigitString = newFormatInfo.numberFormat.format(1L)

        startGapSelection = firstDigitString.charCountUntilFirstDigit(newFormatInfo.decimalSeparator)
        endGapSelection = firstDigitString.charCountUntilFirstDigitReverse(newFormatInfo.decimalSeparator)

        formatInfo = newFormatInfo
        // The stored value keeps its number but takes the new currency.
        amount = amount?.copy(currency = newFormatInfo.currency)
        inputEt.inputType = newFormatInfo.inputType
        inputEt.keyListener = newFormatInfo.digitsKeyListener

        // Clearing amount first gets past the equality guard in updateValue, so the same value is
        // redrawn in the new format; for example, 5 becomes null and then updateValue(5) proceeds.
        // If there was no value, null equals null and the text is left as it is.
        if (isRegistered) {
            val currentValue = amount?.value
            amount = null
            updateValue(currentValue, false)
        }
    }

    fun updateValue(newValue: BigDecimal?, triggerAfterChange: Boolean = false) {
        // An unchanged value is a no-op, and with no formatInfo yet nothing happens at all.
        if (amount?.value == newValue) return

        formatInfo?.let { formatInfo ->
            val formattedValue = AmountFormatter.format(formatInfo, newValue)
            amount = formattedValue.amount

            if (isRegistered) {
                // With triggerAfterChange the Watcher sees this setText, formats the text again
                // and fires onAmountChanged; otherwise it is detached for the write and no
                // callback fires.
                if (triggerAfterChange) {
                    inputEt.setText(formattedValue.text)
                    // The cursor goes just after the last digit, for example index 5 when the last
                    // digit sits at 4, or 0 when there is no text or no digit.
                    inputEt.setSelection(formattedValue.text?.lastDigitPosition()?.inc() ?: 0)
                } else {
                    inputEt.removeTextChangedListener(watcher)
                    inputEt.setText(formattedValue.text)
                    inputEt.setSelection(formattedValue.text?.lastDigitPosition()?.inc() ?: 0)

                    inputEt.addTextChangedListener(watcher)
                }
            }
        }
    }

    /**
     * Every call overwrites amount and notifies the listener, even when the parsed value did not
     * change.
     */
    private fun formatText(
        text: CharSequence,
        formatInfo: FormatInfo
    ): FormattedValue {
        val formattedValue = AmountFormatter.format(formatInfo, text)
        amount = formattedValue.amount

        onAmountChanged(amount.toOptional())

        return formattedValue
    }

    /**
     * Runs on every selection change and clamps only the selection end into the range from
     * leftBound to rightBound. For example, with length 6 and endGapSelection 2 the right bound is
     * 4, so a cursor at 5 moves to 4. Empty text gives a right bound of 0 and leaves the cursor
     * alone.
     */
    private fun invalidateSelectionPosition() {
        val selectionEnd = inputEt.selectionEnd

        val leftBound = startGapSelection.coerceAtLeast(0)
        val rightBound = (inputEt.length() - endGapSelection).coerceAtLeast(0)

        if (rightBound == 0) {
            return
        }

        if (selectionEnd < leftBound) {
            textSelectionWatcher.setSelectionWithoutTriggering(leftBound, 0)
        }

        if (selectionEnd > rightBound) {
            textSelectionWatcher.setSelectionWithoutTriggering(rightBound, 0)
        }
    }

    private inner class Watcher : TextWatcher {
        /**
         * Snapshots refreshed in beforeTextChanged, so computeCursorPosition compares against the
         * text and cursor as they were just before the edit.
         */
        private var prevText: CharSequence = inputEt.text
        private var prevSelectionEnd: Int = inputEt.selectionEnd

        private var isFirstChange = true

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            prevText = s?.toString() ?: inputEt.text
            prevSelectionEnd = inputEt.selectionEnd
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(s: Editable?) {
            // Blank text is ignored on the first callback only; every later change, including
            // clearing the field, is formatted.
            if (isFirstChange) {
                if (!inputEt.text.isBlank()) {
                    updateTextValue()
                }
            } else {
                updateTextValue()
            }

            isFirstChange = false
        }

        fun updateTextValue() {
            // Detaching before setText stops this write from re-entering afterTextChanged; it is
            // re-attached at the end even when formatInfo is null and nothing was written.
            inputEt.removeTextChangedListener(this)

            val text = inputEt.text

            formatInfo?.let { formatInfo ->
                val formattedValue = formatText(text, formatInfo)

                inputEt.setText(formattedValue.text)
                inputEt.setSelection(
                    computeCursorPosition(
                        cursorPosition = prevSelectionEnd,
                        prevText = prevText,
                        formattedPrevText = formattedValue.text,
                        decimalSeparator = formatInfo.decimalSeparator
                    )
                )
            }

            inputEt.addTextChangedListener(this)
        }
    }
}
