/*
 * Wraps an account identifier field inside a frame by inflating its layout into this view and
 * wiring up the inner edit text. Any edit clears the error shown on the input layout. Gaining
 * focus opens the keyboard and forwards the focus state to a callback that can be set later.
 * setViewObject shows a validation error, watchIsValid reports whether the text is non-blank, and
 * getUnformattedValue returns the raw text.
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

internal class AccountIdInputWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : IdInputWidget(context, attrs) {

    private val accountIl: TextInputLayout
    /**
     * Public, unlike the layout field, so code outside the widget can reach the edit text
     * directly.
     */
    val accountEt: EditText

    /**
     * Stays null until setOnFocusChangedCallback is called, so focus changes before that are not
     * forwarded.
     */
    private var onFocusChangedCallback: ((Boolean) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.v_account_id_input_widget, this, true)
        accountIl = findViewById(R.id.account_il)
        accountEt = findViewById<EditText>(R.id.account_edit_text).also {
            it.addTextChangedListener(object : TextWatcher {

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                    // Clearing the error on every edit hides a stale validation message as soon as
                    // the user changes the text.
                    accountIl.error = null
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

    override fun setViewObject(viewObject: IdInputWidgetVO) {
        accountIl.error = viewObject.validationError?.get(context)
    }

    override fun watchIsValid(appVariant: AppVariant, onChanged: (Boolean) -> Unit) {
        // appVariant is ignored here, and whitespace-only input counts as invalid because
        // isNullOrBlank treats it as blank.
        SimpleTextWatcher.watch(accountEt) { text, _ ->
            onChanged(!text.isNullOrBlank())
        }
    }

    override fun getUnformattedValue(): String {
        return accountEt.text.toString()
    }

    override fun setOnFocusChangedCallback(listener: (Boolean) -> Unit) {
        onFocusChangedCallback = listener
    }
}
