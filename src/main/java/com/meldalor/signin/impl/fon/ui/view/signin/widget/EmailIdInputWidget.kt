/*
 * Wraps an email field inside a frame by inflating its layout into this view and wiring up the
 * inner edit text. Any keystroke clears the error shown on the layout. Gaining focus opens the
 * keyboard and passes the focus state to an optional callback. Validity means only non-blank text,
 * and the value is returned exactly as typed, with no trimming or format check.
 */
package com.meldalor.signin.impl.fon.ui.view.signin.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText

import com.solrerix.ui.core.common.ext.showKeyboardWithoutFocus
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.commons.utils.SimpleTextWatcher
import com.meldalor.signin.impl.fon.R
import com.google.android.material.textfield.TextInputLayout

internal class EmailIdInputWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : IdInputWidget(context, attrs) {

    private val emailIl: TextInputLayout
    private val emailEt: EditText

    /**
     * Stays null until setOnFocusChangedCallback is called, so focus events before then reach no
     * one.
     */
    private var onFocusChangedCallback: ((Boolean) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.v_email_id_input_widget, this, true)
        emailIl = findViewById(R.id.email_il)
        emailEt = findViewById<EditText>(R.id.email_edit_text).also {
            it.addTextChangedListener(object : TextWatcher {

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                    // Removes a shown validation error as soon as the text changes, so the user
                    // does not see a stale message.
                    emailIl.error = null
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
        // appVariant is not used, so "a" counts as valid and "   " counts as invalid.
        SimpleTextWatcher.watch(emailEt) { text, _ ->
            onChanged(!text.isNullOrBlank())
        }
    }

    override fun setViewObject(viewObject: IdInputWidgetVO) {
        emailIl.error = viewObject.validationError?.get(context)
    }

    override fun getUnformattedValue(): String {
        // Returned untrimmed, so surrounding spaces reach the caller.
        return emailEt.text.toString()
    }

    override fun setOnFocusChangedCallback(listener: (Boolean) -> Unit) {
        onFocusChangedCallback = listener
    }
}
