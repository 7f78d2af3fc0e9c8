/*
 * A text input layout whose field cannot be typed into: tapping the layout opens a date picker, a
 * time picker, or a date picker followed by a time picker. The chosen Calendar is formatted with a
 * pattern for the current mode, written into the field and reported through a callback. Values set
 * in code before the edit text exists are held in a single deferred action, which onEditTextAdded
 * runs once. The date dialog's starting day and upper limit come from the stored value, two
 * supplier lambdas and a replaceable clock, and the stored value is saved across state restoration
 * as epoch milliseconds.
 */
package com.meldalor.core.impl.fon.ui.widget.inputlayout

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.text.format.DateFormat
import android.util.AttributeSet
import android.widget.EditText
import com.meldalor.core.commons.ui.ViewSavedState
import com.meldalor.core.commons.ui.widget.inputlayout.BaseCustomTextInputLayout
import com.meldalor.core.impl.fon.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

open class DateTimePickerTextInputLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): BaseCustomTextInputLayout(context, attrs, defStyleAttr) {

    enum class Mode { DATE, TIME, DATETIME }

    /**
     * Holds only the latest deferred setDateTime or clearDateTime call, so a second call made
     * before the edit text exists replaces the first.
     */
    private var postEditTextCreated: (() -> Unit)? = null
    private var dateTime: Calendar? = null

    private var onDatePickedCallback: (dateTime: Calendar?, mode: Mode, pickedFromDialog: Boolean) -> Unit =
        { _, _, _ -> }
    private var onDialogCancelCallback: () -> Unit = {}

    private var mode = Mode.DATE
    private var disallowFutureDateTime = true

    /**
     * This clock is used only for the default-date and max-date suppliers; the Calendar that the
     * pickers start from still comes from Calendar.getInstance().
     */
    private var currentTimeMillis: () -> Long = { System.currentTimeMillis() }
    private var maxDialogDateTime: (currentTimeMillis: Long) -> Calendar? = { null }
    private var defaultDialogDateTime: (currentTimeMillis: Long) -> Calendar? = { null }
    private var patternDate = DEFAULT_PATTERN_DATE
    private var patternTime = DEFAULT_PATTERN_TIME
    private var patternDateTime = DEFAULT_PATTERN_DATE_TIME

    init {
        val typedArray = context.theme.obtainStyledAttributes(attrs,
                R.styleable.DateTimePickerTextInputLayout, 0, 0)
        try {
            // The attribute is an ordinal into Mode.values(): 0 is DATE, 1 is TIME and 2 is
            // DATETIME, and the current mode is the fallback.
            mode = Mode.values()[typedArray.getInt(R.styleable.DateTimePickerTextInputLayout_dtptil_mode,
                    mode.ordinal)]
            disallowFutureDateTime =
                    typedArray.getBoolean(R.styleable.DateTimePickerTextInputLayout_dtptil_disallowFutureDateTime,
                            disallowFutureDateTime)
        } finally {
            typedArray.recycle()
        }
    }

    fun getDateTime(): Calendar? = dateTime

    override fun onEditTextAdded(editText: EditText) {
        super.onEditTextAdded(editText)
        setupEditText(editText)
        // The deferred action is cleared after it runs, so it fires at most once per attached edit
        // text.
        postEditTextCreated?.invoke()
        postEditTextCreated = null
    }

    fun setMode(mode: Mode) {
        this.mode = mode
    }

    fun setCurrentTimeMillisMethod(clock: () -> Long) {
        this.currentTimeMillis = clock
    }

    fun setOnDatePickedCallback(onDatePickedCallback: (dateTime: Calendar?, mode: Mode, pickedFromDialog: Boolean) -> Unit) {
        this.onDatePickedCallback = onDatePickedCallback
    }

    fun setOnDialogCancelCallback(onDialogCancelCallback: () -> Unit) {
        this.onDialogCancelCallback = onDialogCancelCallback
    }

    fun setMaxDialogDateTime(maxDialogDateTime: (currentTimeMillis: Long) -> Calendar?) {
        this.maxDialogDateTime = maxDialogDateTime
    }

    fun setDefaultDialogDateTime(defaultDialogDateTime: (currentTimeMillis: Long) -> Calendar?) {
        this.defaultDialogDateTime = defaultDialogDateTime
    }

    fun setPatternDate(patternDate: String) {
        this.patternDate = patternDate
    }

    fun setPatternTime(patternTime: String) {
        this.patternTime = patternTime
    }

    fun setPatternDateTime(patternDateTime: String) {
        this.patternDateTime = patternDateTime
    }

    /**
     * With an edit text present, the value is applied at once with fromDialog false; otherwise the
     * call repeats itself after the edit text is added.
     */
    fun setDateTime(calendar: Calendar) {
        editText?.apply {
            onDatePicked(this, calendar, mode, false)
        } ?: run {
            postEditTextCreated = {
                setDateTime(calendar)
            }
        }
    }

    fun clearDateTime() {
        editText?.apply {
            onDatePicked(this, null, mode, false)
        } ?: run {
            postEditTextCreated = {
                clearDateTime()
            }
        }
    }

    private fun setupEditText(inputEt: EditText) {
        with(inputEt) {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            isFocusableInTouchMode = false
        }

        setOnClickListener {
            // A fresh Calendar is created on each click and changed in place by the picker
            // callbacks, so fields the dialog does not set keep their current values. For example,
            // picking 5 May in DATE mode at 14:30 yields 5 May at 14:30.
            val instance = Calendar.getInstance()

            val dialog = when (mode) {
                DateTimePickerTextInputLayout.Mode.DATE -> {
                    DatePickerDialog(context, { _, year, month, dayofmonth ->
                        instance.set(year, month, dayofmonth)
                        onDatePicked(inputEt, instance, mode, true)
                    }, instance.get(Calendar.YEAR), instance.get(Calendar.MONTH),
                            instance.get(Calendar.DAY_OF_MONTH)).also {
                        setupDatePickerDialog(it)
                    }
                }
                DateTimePickerTextInputLayout.Mode.TIME -> {
                    TimePickerDialog(context, { _, hourofday, minute ->
                        instance.set(Calendar.HOUR_OF_DAY, hourofday)
                        instance.set(Calendar.MINUTE, minute)
                        onDatePicked(inputEt, instance, mode, true)
                    }, instance.get(Calendar.HOUR_OF_DAY), instance.get(Calendar.MINUTE),
                            DateFormat.is24HourFormat(context)).also {
                        setupTimePickerDialog(it)
                    }
                }
                DateTimePickerTextInputLayout.Mode.DATETIME -> {
                    DatePickerDialog(context, { _, year, month, dayofmonth ->
                        instance.set(year, month, dayofmonth)
                        // The time dialog opens only after a date is chosen, and it starts at the
                        // current hour and minute, not at any stored value.
                        TimePickerDialog(context, { _, hourofday, minute ->
                            instance.set(year, month, dayofmonth, hourofday, minute)
                            onDatePicked(inputEt, instance, mode, true)
                        }, instance.get(Calendar.HOUR_OF_DAY), instance.get(Calendar.MINUTE),
                                DateFormat.is24HourFormat(context)).also {
                            setupTimePickerDialog(it)
                            // The cancel listener below is attached only to the date dialog, so
                            // the chained time dialog needs its own listener.
                            it.setOnCancelListener {
                                onDialogCancelCallback()
                            }
                            it.show()
                        }
                    }, instance.get(Calendar.YEAR), instance.get(Calendar.MONTH),
                            instance.get(Calendar.DAY_OF_MONTH)).also {
                        setupDatePickerDialog(it)
                    }
                }
            }

            with(dialog) {
                setOnCancelListener {
                    onDialogCancelCallback()
                }
                show()
            }
        }
    }

    private fun setupTimePickerDialog(dialog: TimePickerDialog) {
        // Nothing to configure for the time picker.
    }

    /**
     * The starting date is the stored dateTime, else the default supplier's result; if both are
     * null, the dialog stays on today. The max date is the max supplier's result, else "now" when
     * future dates are disallowed, else there is no limit. For example, with
     * disallowFutureDateTime true, a null max supplier and a clock returning 1700000000000,
     * maxDate becomes 1700000000000.
     */
    private fun setupDatePickerDialog(dialog: DatePickerDialog) {
        val currentTimeMillis = currentTimeMillis()

        (dateTime ?: defaultDialogDateTime(currentTimeMillis))?.apply {
            dialog.datePicker.updateDate(this[Calendar.YEAR], this[Calendar.MONTH],
                    this[Calendar.DAY_OF_MONTH])
        }

        (maxDialogDateTime(currentTimeMillis)?.timeInMillis
                ?: if (disallowFutureDateTime) currentTimeMillis else null)?.apply {
            dialog.datePicker.maxDate = this
        }
    }

    private fun onDatePicked(inputEt: EditText, calendar: Calendar?, mode: Mode,
            fromDialog: Boolean) {
        // The picker's own Calendar instance is stored by reference, not copied.
        dateTime = calendar
        if (null == calendar) {
            // Hint animation is switched off around setText so the floating hint moves without
            // animating, and the previous setting is then restored.
            val hintAnimationEnabled = isHintAnimationEnabled
            isHintAnimationEnabled = false
            inputEt.setText("")
            isHintAnimationEnabled = hintAnimationEnabled
        } else {
            val pattern = when (mode) {
                Mode.DATE -> patternDate
                Mode.TIME -> patternTime
                Mode.DATETIME -> patternDateTime
            }
            val hintAnimationEnabled = isHintAnimationEnabled
            isHintAnimationEnabled = false
            inputEt.setText(
                    SimpleDateFormat(pattern, Locale.getDefault())
                            .format(Date(calendar.timeInMillis))
            )
            isHintAnimationEnabled = hintAnimationEnabled
        }
        // The callback runs for both dialog picks and changes made in code; fromDialog tells them
        // apart.
        onDatePickedCallback(calendar, mode, fromDialog)
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        val savedState = ViewSavedState(superState)
        val bundle = Bundle()
        // A key is written only when a value exists, so a missing key reads as -1 on restore.
        dateTime?.apply {
            bundle.putLong(BUNDLE_KEY_TIME_IN_MILLIS, timeInMillis)
        }
        savedState.bundle = bundle
        return savedState
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is ViewSavedState) {
            super.onRestoreInstanceState(state)
            return
        }

        // -1 marks "nothing saved", so a stored instant of exactly -1 ms would also be treated as
        // absent. Only the stored dateTime is rebuilt; the field text and the callback are left
        // untouched.
        val timeInMillis = state.bundle.getLong(BUNDLE_KEY_TIME_IN_MILLIS, -1)
        if (timeInMillis != -1L) {
            dateTime = Calendar.getInstance().also {
                it.timeInMillis = timeInMillis
            }
        }
        super.onRestoreInstanceState(state.superState)
    }

    companion object {
        private const val BUNDLE_KEY_TIME_IN_MILLIS = "timeInMillis"

        /**
         * These are SimpleDateFormat patterns, formatted with the default locale, so "MMM" gives
         * that locale's short month name.
         */
        private const val DEFAULT_PATTERN_DATE = "d MMM yyyy"
        private const val DEFAULT_PATTERN_TIME = "HH:mm"
        private const val DEFAULT_PATTERN_DATE_TIME = "dd MMM yyyy, HH:mm"
    }
}
