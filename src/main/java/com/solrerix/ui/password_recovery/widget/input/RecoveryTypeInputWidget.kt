/*
 * Shows one text field for password recovery by phone or email and reports whether its content is
 * valid. A caller sets the listeners and a RecoveryTypeInputVO, then calls afterPropsSet. That
 * call shows the error or help text, sets the hint, input type and autofill hint for the VO's
 * type, and attaches a change watcher once. Phone input passes through a mask and a digit-count
 * filter, and it is reported as a digits-only value with a leading plus. Email input is reported
 * as typed.
 */
package com.solrerix.ui.password_recovery.widget.input

import android.content.Context
import android.os.Build
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.solrerix.core.common.ext.isValidEmail
import com.solrerix.core.common.ext.phoneNumberIsValid
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.showKeyboard
import com.solrerix.ui.password_recovery.widget.R
import com.solrerix.ui.password_recovery.widget.databinding.VRecoveryTypeInputBinding
import com.meldalor.core.commons.utils.SimpleTextWatcher
import com.meldalor.core.impl.fon.ui.input.edittextmasks.applyMask

class RecoveryTypeInputWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding = VRecoveryTypeInputBinding.inflate(LayoutInflater.from(context), this)

    /**
     * This is set once the first watcher is attached, and afterPropsSet attaches no other after
     * that. The kind of watcher therefore stays fixed by the VO present at that first attachment.
     */
    private var isTextWatcherAdded = false

    private var viewObject: RecoveryTypeInputVO? = null
    private var onTextChangedListener: ((isValid: Boolean, value: String?) -> Unit)? = null
    private var onPhoneNumberChangeListener: ((phone: String) -> String?)? = null

    init {
        with(binding.recoveryTypeInputEt) {
            // The keyboard is shown only when the field gains focus and the visibility extension
            // reports the field as visible.
            onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus && this.isVisible) {
                    v.showKeyboard()
                }
            }
        }
    }

    fun setOnTextChangedListener(listener: (isValid: Boolean, value: String?) -> Unit) {
        onTextChangedListener = listener
    }

    fun setOnPhoneNumberChangeListener(listener: ((phone: String) -> String?)?) {
        onPhoneNumberChangeListener = listener
    }

    fun setViewObject(viewObject: RecoveryTypeInputVO) {
        this.viewObject = viewObject
    }

    fun afterPropsSet() {
        // Nothing happens until setViewObject has been called.
        val viewObject = this.viewObject ?: return

        // The listener is captured here, so an attached watcher keeps calling the listener set at
        // this moment. The phone-change listener, by contrast, is read from the field on every
        // change.
        val onTextChangedListener = this.onTextChangedListener

        if (viewObject is RecoveryTypeInputVO.Error) {
            binding.recoveryTypeInputIl.apply {
                helperText = null
                error =
                    viewObject.validationError?.get(context)
                isErrorEnabled = true
            }
        } else if (viewObject is RecoveryTypeInputVO.Normal) {
            binding.recoveryTypeInputIl.apply {
                helperText = viewObject.helpText?.get(context)
                error = null
                isErrorEnabled = false
            }
        }

        binding.recoveryTypeInputEt.apply {
            when (viewObject.type) {
                RecoveryType.PHONE -> {
                    // Limits the field to 15 digits. Non-digit characters inserted by formatting
                    // do not count toward the limit.
                    applyPhoneNumberLengthFilter(
                        editText = this,
                        numberLength = 15
                    )

                    hint = context.getString(R.string.field_phone_number)

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        setAutofillHints(View.AUTOFILL_HINT_PHONE)
                    }

                    inputType = InputType.TYPE_CLASS_PHONE
                }
                RecoveryType.EMAIL -> {
                    hint = context.getString(R.string.field_email)

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        setAutofillHints(View.AUTOFILL_HINT_EMAIL_ADDRESS)
                    }

                    inputType = InputType.TYPE_CLASS_TEXT
                }
            }

            // A watcher is attached only when a text listener exists. If none is set on the first
            // call, a later call can still attach it.
            if (!isTextWatcherAdded && onTextChangedListener != null) {
                when (viewObject.type) {
                    RecoveryType.PHONE -> {
                        // Each formatted value goes through the registered phone listener and
                        // falls back to the value itself when there is no listener or it returns
                        // null. The text listener gets the validity of the new value and the
                        // digits-only form from getUnformattedValue.
                        this.applyMask(
                            phoneNumberChangeListener = { value ->
                                onPhoneNumberChangeListener?.invoke(value) ?: value
                            },
                            correctFillSubscriber = { newValue ->
                                onTextChangedListener(newValue.phoneNumberIsValid(), getUnformattedValue())
                            }
                        )
                    }
                    RecoveryType.EMAIL -> {
                        // Reports the validity result from isValidEmail together with the text
                        // exactly as typed.
                        SimpleTextWatcher.watch(this) { _, value ->
                            onTextChangedListener(value.isValidEmail(), value.toString())
                        }
                    }
                }

                isTextWatcherAdded = true
            }
        }
    }

    fun getCurrentInputInfo(listener: (isValid: Boolean, value: String?) -> Unit) {
        // Validity is false when there is no VO or when the phone check yields null. The value
        // passed on is the field text as shown, formatting included, unlike the value the phone
        // watcher passes.
        val isValid = viewObject?.let {
            when (it.type) {
                RecoveryType.PHONE -> {
                    binding.recoveryTypeInputEt.text?.toString()?.phoneNumberIsValid()
                }
                RecoveryType.EMAIL -> {
                    binding.recoveryTypeInputEt.text.isValidEmail()
                }
            }
        } ?: false

        listener(isValid, binding.recoveryTypeInputEt.text?.toString())
    }

    /**
     * Removes every non-digit and adds a plus in front, so "+1 (234) 567" becomes "+1234567".
     */
    internal fun getUnformattedValue(): String {
        return "+" + binding.recoveryTypeInputEt.text?.replace(regex = "[\\D]".toRegex(), replacement = "")
    }

    private fun applyPhoneNumberLengthFilter(editText: EditText, numberLength: Int) {
        editText.filters =
            editText.filters + createTextLengthInputFilter(maxLength = numberLength)
    }

    // Cuts the inserted text so that the field keeps at most maxLength digits, non-digit characters aside.
    private fun createTextLengthInputFilter(maxLength: Int): InputFilter {
        return InputFilter { source, start, end, dest, dstart, dend ->
            // Digits already in the field outside the range being replaced.
            val keptDigits = dest?.filterIndexed { i, c -> (i < dstart || i >= dend) && c.isDigit() }?.length ?: 0
            // This value is never negative, so a field already holding maxLength digits accepts no
            // new digits.
            val allowedDigits = (maxLength - keptDigits).coerceAtLeast(0)

            when {
                (source?.filter { it.isDigit() }?.length ?: 0) > allowedDigits -> {
                    // Keeps every non-digit character and the first allowedDigits digits, starting at start.
                    var digitCount = 0
                    // For example, with maxLength 15, 13 digits in the field and "+1 234" pasted
                    // at the end, allowedDigits is 2 and the inserted text becomes "+1 2".
                    val cutOffDigits = source?.subSequence(start, end)?.filter { !it.isDigit() || ++digitCount <= allowedDigits } ?: ""
                    cutOffDigits
                }
                else -> source ?: ""
            }
        }
    }
}
