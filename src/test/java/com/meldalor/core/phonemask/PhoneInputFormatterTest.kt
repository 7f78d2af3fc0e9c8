/*
 * Attaches a PhoneInputFormatter to a Material edit text and checks the text and cursor after
 * setText and setSelection. Grouping follows the PhoneFormat given; the handle returned by applyTo
 * detaches the formatter when unsubscribed.
 */
package com.meldalor.core.phonemask

import androidx.appcompat.view.ContextThemeWrapper
import com.meldalor.core.phonemask.api.domain.data.PhoneFormat
import com.meldalor.core.phonemask.impl.fon.ui.widget.PhoneInputFormatter
import com.meldalor.core.uikit.widgets.edittext.CustomTextInputEditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PhoneInputFormatterTest {
    /**
     * Going by the assertions, ten Russian digits group as 3-3-2-2 and nine Belarusian digits as
     * 2-3-2-2.
     */
    private val russia = PhoneFormat(code = "+7", phoneMinLength = 10, phoneMaxLength = 10, country = "RU", iso = "RUS")
    private val belarus = PhoneFormat(code = "+375", phoneMinLength = 9, phoneMaxLength = 9, country = "BY", iso = "BLR")

    private fun field() = CustomTextInputEditText(
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.google.android.material.R.style.Theme_MaterialComponents_Light)
    )

    @Test
    fun typedDigitsShowAsTheCountrysNumberWithoutTheDialCode() {
        val field = field()
        PhoneInputFormatter(russia).applyTo(field)

        field.setText("9123456789")

        // The dial code is not inserted; only the ten digits are grouped.
        assertEquals("912 345-67-89", field.text.toString())
    }

    @Test
    fun separatorsTypedOrLeftOverAreIgnoredAndTheWholeNumberIsFormattedAgain() {
        val field = field()
        PhoneInputFormatter(belarus).applyTo(field)

        // The separators typed are dropped and the five digits are regrouped as far as they go:
        // "29-12 3" becomes "29 123".
        field.setText("29-12 3")
        assertEquals("29 123", field.text.toString())

        field.setText("29 123-45-67")
        assertEquals("29 123-45-67", field.text.toString())
    }

    @Test
    fun theCursorIsKeptAtTheEndOfTheNumber() {
        val field = field()
        PhoneInputFormatter(russia).applyTo(field)
        field.setText("9123456789")

        // A cursor moved into the number is sent back to the end, and haptic feedback is turned
        // off on the field.
        field.setSelection(2)

        assertEquals(field.text!!.length, field.selectionStart)
        assertEquals(false, field.isHapticFeedbackEnabled)
    }

    @Test
    fun afterUnsubscribingTheTextStaysAsTyped() {
        val field = field()
        // After unsubscribe neither text nor selection is touched any more.
        PhoneInputFormatter(russia).applyTo(field).unsubscribe()

        field.setText("9123456789")
        field.setSelection(2)

        assertEquals("9123456789", field.text.toString())
        assertEquals(2, field.selectionStart)
    }
}
