package com.meldalor.form.impl.fon.ui.widget.internal.mask

import android.graphics.Color
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A masked form field ("##-##"): typed digits take the placeholders' places, the mask's own
 * characters refuse them, and a removed digit gives its placeholder back.
 */
@RunWith(RobolectricTestRunner::class)
class FormMaskTextWatcherTest {
    private val removed = mutableListOf<Triple<Int, Int, Int>>()
    private val watcher = FormMaskTextWatcher("##-##", Color.GRAY, Color.BLACK, Color.DKGRAY, object : FormMaskTextSelectionListener {
        override fun notifyOnRangeRemoved(start: Int, count: Int, inserted: Int) {
            removed += Triple(start, count, inserted)
        }
    })
    private val editText = EditText(ApplicationProvider.getApplicationContext()).also {
        watcher.setInitialTextInto(it)
        it.addTextChangedListener(watcher)
    }

    @Test
    fun typedDigitsFillThePlaceholders() {
        assertEquals("••-••", editText.text.toString())
        editText.text.insert(0, "1")
        editText.text.insert(1, "2")
        assertEquals("12-••", editText.text.toString())
        // The dash is the mask's own: a digit typed there is dropped.
        editText.text.insert(2, "3")
        assertEquals("12-••", editText.text.toString())
        editText.text.insert(3, "3")
        assertEquals("12-3•", editText.text.toString())
    }

    @Test
    fun aPastedValueKeepsTheMask() {
        editText.text.insert(0, "123")
        assertEquals("12-••", editText.text.toString())
        editText.text.replace(3, 5, "456")
        assertEquals("12-45", editText.text.toString())
        // "2-4" replaced by "6": the dash and a placeholder come back after the 6.
        editText.text.replace(1, 4, "6")
        assertEquals("16-•5", editText.text.toString())
    }

    @Test
    fun aRemovedDigitGivesItsPlaceholderBack() {
        editText.text.insert(0, "1")
        editText.text.insert(1, "2")
        editText.text.delete(1, 2)
        assertEquals("1•-••", editText.text.toString())
        assertEquals(listOf(Triple(1, 1, 0)), removed)
    }
}
