/*
 * Builds a row of single-digit EditText cells for an SMS code, with Space views between them and
 * one ValueAnimator per cell; Params read from XML set the cell count, spacing and initial enabled
 * state. Typing in the focused cell reports the code, grows the digit's text size from zero and
 * moves focus forward. Deleting moves focus back, and filling the last cell reports completion and
 * disables input. Only the cell picked by setFocusOnCell stays focusable, so a tap cannot land in
 * an arbitrary cell. inputViews and animators share indexes.
 */
package ru.zalvovik.mobile.designsystem.component

import android.animation.ValueAnimator
import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Space
import ru.zalvovik.mobile.designsystem.R
import ru.zalvovik.mobile.designsystem.utils.dpToPx
import ru.zalvovik.mobile.designsystem.utils.onlyDigits
import ru.zalvovik.mobile.designsystem.utils.showKeyboard

class CpSmsCodeComponent(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private companion object {
        private const val DEFAULT_SIZE = 4
        private const val DEFAULT_CELLS_SPACING_DP = 16
    }

    /**
     * Cells in left-to-right order; the index of a cell here is also the index of its animator.
     */
    private val inputViews = mutableListOf<EditText>()
    private val animators = mutableListOf<ValueAnimator>()
    /**
     * No-op defaults let afterTextChanged invoke the listeners before a caller sets any.
     */
    private var onInputCompleteListener: (String) -> Unit = { }
    private var onTextChangedListener: (String) -> Unit = { }

    /**
     * Reading joins the cells. Writing drops whitespace and is accepted only if every remaining
     * character is a digit, so "12 34" fills four cells and "12a4" is ignored.
     */
    var text: String
        get() = actualText
        set(value) {
            val allowedSymbolsText = value.filterNot { it.isWhitespace() }
            val digitsText = allowedSymbolsText.onlyDigits()
            val isDigitsOnly = allowedSymbolsText.length == digitsText.length

            if (actualText != value && isDigitsOnly) {
                inputViews.forEachIndexed { index, editText ->
                    editText.text.clear()
                    // Digits beyond the cell count are dropped, and a shorter code leaves the
                    // trailing cells empty.
                    digitsText.getOrNull(index)?.let { letter ->
                        editText.setText("$letter")
                    }
                }

                // A code that fills every cell disables input, which also makes every cell
                // non-focusable.
                if (digitsText.length >= inputViews.size) {
                    inputEnabled = false
                }
            }
        }

    private val actualText: String
        get() = inputViews.joinToString(separator = "") { view ->
            view.text?.toString().orEmpty()
        }

    init {
        orientation = HORIZONTAL
        isClickable = true

        val params = Params.parse(context, attrs)

        repeat(params.smsCodeLength) { index ->
            val cell = LayoutInflater.from(context).inflate(R.layout.cp_layout_sms_code_cell, this, false)
            addView(cell)

            val editText = cell.findViewById<EditText>(R.id.input_cell)
            inputViews.add(editText)
            // Cells start non-focusable; focus is granted only through setFocusOnCell, clear or
            // the inputEnabled setter.
            editText.setTrulyFocusable(false)
            // A tap on any cell goes to the first empty cell, not necessarily the tapped one.
            editText.setOnClickListener { showKeyboard() }

            // Spacers go only between cells, so n cells get n-1 of them.
            if (index != params.smsCodeLength - 1) {
                addView(Space(context).apply {
                    layoutParams = LayoutParams(params.cellsSpacingPx, 0)
                })
            }

            // Each animator runs from 0 to the large text size in pixels; its update listener is
            // attached only when a digit is typed.
            val animator = ValueAnimator.ofFloat(0f, resources.getDimensionPixelSize(R.dimen.cp_text_size_lg).toFloat())
            animators.add(animator)
        }

        setCellListeners()
        setOnClickListener { focus() }
    }

    /**
     * The initializer runs after the first init block without calling the setter, so the cells
     * stay non-focusable until something assigns this property.
     */
    var inputEnabled: Boolean = true
        set(value) {
            if (value != field) {
                field = value

                inputViews.forEachIndexed { index, editText ->
                    // Фокусируемой остаётся пустая ячейка, идущая первой или сразу за заполненной
                    val shouldFocus = when {
                        value -> when {
                            // With "12" typed into four cells, only cell 2 qualifies: it is empty
                            // and cell 1 is filled.
                            editText.text.isNullOrEmpty() -> index == 0 || inputViews[index - 1].text.isNotEmpty()
                            else -> false
                        }
                        else -> false
                    }
                    editText.clearFocus()
                    editText.isEnabled = value
                    editText.setTrulyFocusable(shouldFocus)
                }
            }
        }

    init {
        // Runs after the field initializer, so android:enabled="false" differs from true and
        // disables every cell, while true changes nothing.
        inputEnabled = Params.parse(context, attrs).isEnabled
    }

    /**
     * Only one listener is kept; a new call replaces the previous one and setCellListeners runs
     * again.
     */
    fun addOnTextChangedListener(listener: (code: String) -> Unit) {
        onTextChangedListener = listener
        setCellListeners()
    }

    fun addOnInputCompleteListener(listener: (code: String) -> Unit) {
        onInputCompleteListener = listener
        setCellListeners()
    }

    /**
     * Does nothing while input is disabled, unlike showKeyboard, which does not check
     * inputEnabled.
     */
    fun focus() {
        if (inputEnabled) {
            showKeyboard()
        }
    }

    fun showKeyboard() {
        // -1 when every cell is filled, in which case neither focus nor keyboard changes.
        val focusedIndex = inputViews.withIndex().indexOfFirst { view -> view.value.text.isNullOrEmpty() }

        if (focusedIndex != -1) {
            setFocusOnCell(focusedIndex)
            inputViews[focusedIndex].showKeyboard()
        }
    }

    fun clear(withRequestFocus: Boolean = true, enableInput: Boolean = true) {
        inputViews.forEachIndexed { index, editText ->
            animators[index].end()
            editText.text.clear()
            // Uses inputEnabled as it was before this call; the assignment below only reapplies
            // focusability if the flag actually changes.
            editText.setTrulyFocusable(index == 0 && inputEnabled)
        }
        inputEnabled = enableInput
        if (inputEnabled && withRequestFocus) {
            showKeyboard()
        }
    }

    private fun setCellListeners() {
        inputViews.forEachIndexed { index, editText ->
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // Only the focused cell reacts, so text written by the text setter into unfocused
                // cells fires no listeners.
                override fun afterTextChanged(s: Editable?) {
                    if (editText.hasFocus()) {
                        val animator = animators[index]

                        if (!s.isNullOrEmpty()) {
                            // While the animation runs, the setText calls it makes are not
                            // reported as new input.
                            if (!animator.isRunning) {
                                onTextChangedListener.invoke(text)
                                if (index == inputViews.lastIndex) {
                                    onInputCompleteListener.invoke(text)
                                }
                                // The span covers the first character only, so that digit appears
                                // to grow from size 0 to full size.
                                val toChange = SpannableString(s)
                                animator.removeAllUpdateListeners()
                                animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                                    override fun onAnimationUpdate(animation: ValueAnimator) {
                                        val value = animator.animatedValue as Float
                                        toChange.setSpan(AbsoluteSizeSpan(value.toInt()), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                                        editText.setText(toChange)
                                    }
                                })
                                // end() finishes any earlier run so the new listener starts again
                                // from 0.
                                animator.end()
                                animator.start()
                            }
                        }
                        if (index != inputViews.lastIndex) {
                            val nextIndex = when {
                                // A filled cell moves focus forward and an emptied one moves it
                                // back; from cell 0 the result is -1 and focus stays.
                                s.isNullOrEmpty() -> index - 1
                                else -> index + 1
                            }
                            if (nextIndex != -1) {
                                setFocusOnCell(nextIndex)
                            }
                        } else {
                            // Any change in the focused last cell ends entry and disables input.
                            editText.clearFocus()
                            inputEnabled = false
                        }
                    }
                }
            })

            // On release of the delete key, focus moves to the previous cell and setFocusOnCell
            // empties it, so one press erases the previous digit; only the ACTION_UP event is
            // consumed.
            editText.setOnKeyListener { _, keyCode, event ->
                val isBackspace = keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_UP
                if (isBackspace && index != 0) {
                    setFocusOnCell(index - 1)
                    onTextChangedListener(text)
                }
                isBackspace
            }
        }
    }

    /**
     * Cancels that cell's animation, empties it, focuses it and makes every other cell
     * non-focusable.
     */
    private fun setFocusOnCell(cellIndex: Int) {
        animators[cellIndex].cancel()
        inputViews[cellIndex].run {
            text.clear()
            setTrulyFocusable(true)
            requestFocus()
        }
        inputViews.withIndex().forEach { (index, cell) ->
            if (index != cellIndex) {
                cell.setTrulyFocusable(false)
            }
        }
    }

    /**
     * Both flags are set so the cell cannot take focus by touch either.
     */
    private fun EditText.setTrulyFocusable(focusable: Boolean) {
        isFocusable = focusable
        isFocusableInTouchMode = focusable
    }

    private data class Params(
        val isEnabled: Boolean,
        val smsCodeLength: Int,
        val cellsSpacingPx: Int
    ) {

        companion object {

            /**
             * Missing attributes default to 4 cells, 16 dp spacing and enabled; the TypedArray is
             * recycled once Params is built.
             */
            fun parse(context: Context, attrs: AttributeSet?): Params {
                return context.obtainStyledAttributes(attrs, R.styleable.CpSmsCodeComponent).run {
                    Params(
                        isEnabled = getBoolean(R.styleable.CpSmsCodeComponent_android_enabled, true),
                        smsCodeLength = getInt(R.styleable.CpSmsCodeComponent_cp_sms_code_length, DEFAULT_SIZE),
                        cellsSpacingPx = getDimensionPixelSize(
                            R.styleable.CpSmsCodeComponent_cp_sms_code_cells_spacing,
                            DEFAULT_CELLS_SPACING_DP.dpToPx()
                        )
                    ).also {
                        recycle()
                    }
                }
            }
        }
    }
}
