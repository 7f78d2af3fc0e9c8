/*
 * Wraps a masked phone number field inside a frame by inflating its layout and wiring the inner
 * edit text. Edits clear the error, and gaining focus opens the keyboard and passes the focus
 * state to an optional callback. watchIsValid applies a mask that formats input through a
 * PhoneNumberChangeListener built for the app variant. Its correctFillSubscriber reports
 * phoneNumberIsValid and refreshes the helper text. getUnformattedValue strips the mask's
 * formatting back to a plus sign followed by digits.
 */
package com.meldalor.signin.impl.fon.ui.view.signin.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText

import com.solrerix.core.common.ext.phoneNumberIsValid
import com.solrerix.ui.core.common.ext.showKeyboardWithoutFocus
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.impl.fon.ui.input.edittextmasks.PhoneNumberChangeListener
import com.meldalor.core.impl.fon.ui.input.edittextmasks.applyMask
import com.meldalor.signin.impl.fon.R
import com.google.android.material.textfield.TextInputLayout

internal class PhoneIdInputWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : IdInputWidget(context, attrs) {

    private val phoneIl: TextInputLayout
    private val phoneEt: EditText

    private var onFocusChangedCallback: ((Boolean) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.v_phone_id_input_widget, this, true)
        phoneIl = findViewById(R.id.phone_number_il)
        phoneEt = findViewById<EditText>(R.id.phone_number_edit_text).also {
            it.addTextChangedListener(object : TextWatcher {

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                    phoneIl.error = null
                }

                override fun afterTextChanged(s: Editable?) = Unit

                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit
            })
            it.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) v.showKeyboardWithoutFocus(300)
                onFocusChangedCallback?.invoke(hasFocus)
            }
        }
    }

    override fun watchIsValid(appVariant: AppVariant, onChanged: (Boolean) -> Unit) {
        // The bound reference it::onChanged keeps the listener created for this appVariant, so the
        // mask calls into that instance.
        val changeListener = PhoneNumberChangeListener(appVariant).let {
            it::onChanged
        }

        phoneEt.applyMask(
            null,
            phoneNumberChangeListener = changeListener,
            correctFillSubscriber = {
                onChanged(phoneNumberIsValid(it))
                updateHelperTextState(it)
            }
        )
    }

    override fun setViewObject(viewObject: IdInputWidgetVO) {
        phoneIl.error = viewObject.validationError?.get(context)
    }

    override fun getUnformattedValue(): String {
        // Drops every non-digit and prepends a plus, so "+7 (912) 345" becomes "+7912345" and an
        // empty field gives just "+".
        return "+${phoneEt.text?.replace("[\\D]".toRegex(), "")}"
    }

    override fun setOnFocusChangedCallback(listener: (Boolean) -> Unit) {
        onFocusChangedCallback = listener
    }

    /**
     * Called only from the mask's fill callback, not on focus or setViewObject.
     */
    private fun updateHelperTextState(currentText: String?) {
        // Shows no helper text while the field is blank and the input hint once anything is
        // entered.
        phoneIl.helperText = if (currentText.isNullOrBlank()) {
            ""
        } else {
            context.getString(R.string.sign_in_phone_number_input_hint)
        }
    }

}
