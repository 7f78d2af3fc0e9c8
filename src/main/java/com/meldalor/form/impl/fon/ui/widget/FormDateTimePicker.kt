/*
 * Turns a form text field into a date field that can only be changed through the platform date
 * picker. The chosen instant is kept in timestampMs and shown as a locale-formatted date. The
 * picker opens at that instant, or at the clock's current time when nothing was chosen yet.
 */
package com.meldalor.form.impl.fon.ui.widget

import android.app.DatePickerDialog
import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

import com.meldalor.form.impl.fon.sdklegacy.FormManager

import java.text.DateFormat
import java.util.Calendar
import java.util.Date

/**
 * A form's date field: a tap opens the date picker at the chosen date (or today, read through
 * [currentTimeMillisMethod]) and the picked day is shown in the field.
 */
class FormDateTimePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.textInputStyle,
) : FormEditableTextInput(context, attrs, defStyleAttr),
    FormManager.DatePickerGlue {

    /**
     * The clock is read only when no date has been chosen yet; a different function can be
     * assigned in its place.
     */
    var currentTimeMillisMethod: () -> Long = { System.currentTimeMillis() }

    private var timestampMs: Long? = null

    override fun onEditTextAdded(editText: EditText) {
        super.onEditTextAdded(editText)
        // With no key listener and no focus the keyboard never opens, so only the picker can
        // change the text.
        editText.keyListener = null
        editText.isFocusable = false
        editText.setOnClickListener { showPicker() }
    }

    override fun getTimestampMs(): Long? = timestampMs

    override fun setTimestampMs(timestampMs: Long) {
        this.timestampMs = timestampMs
        // Uses the default locale's default date style, so only the day is shown and never the
        // time.
        setText(DateFormat.getDateInstance().format(Date(timestampMs)))
    }

    private fun showPicker() {
        val calendar = Calendar.getInstance().apply { timeInMillis = timestampMs ?: currentTimeMillisMethod() }
        DatePickerDialog(
            context,
            { _, year, month, day ->
                calendar.set(year, month, day)
                // calendar.set changes only the date, so the time of day from the starting instant
                // is kept: a stored 3 May 14:30 with 10 June picked gives 10 June 14:30.
                setTimestampMs(calendar.timeInMillis)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH),
        ).show()
    }
}
