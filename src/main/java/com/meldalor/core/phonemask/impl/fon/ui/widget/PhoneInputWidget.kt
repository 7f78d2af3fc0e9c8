/*
 * A compound view with a phone code field and a phone number field, inflated from v_phone_input.
 * acceptState switches it between two states. InputPhoneCode shows the code layout and attaches a
 * PhoneInputFormatter for the given format to the number field. Empty clears the code text and
 * hides its layout. Each new formatter replaces the one held in formatterSubscription.
 */
package com.meldalor.core.phonemask.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.isGone
import com.meldalor.core.commons.ui.widget.inputlayout.BaseCustomTextInputLayout
import com.meldalor.core.phonemask.impl.fon.R
import com.meldalor.core.uikit.widgets.edittext.CustomTextInputEditText
import com.google.android.material.textfield.TextInputLayout
import android.widget.EditText

class PhoneInputWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var formatterSubscription: PhoneInputFormatter.IPhoneInputFormatterSubscription? = null

    val phoneCodeIl: TextInputLayout
    val phoneCodeEt: EditText
    val phoneCodeOverlayV: View
    val phoneIl: TextInputLayout
    val phoneEt: CustomTextInputEditText

    init {
        inflate(context, R.layout.v_phone_input, this)

        phoneCodeIl = findViewById(R.id.phone_code_il)
        phoneCodeEt = findViewById(R.id.phone_code_et)
        phoneCodeOverlayV = findViewById(R.id.phone_code_overlay_v)
        phoneIl = findViewById(R.id.phone_il)
        phoneEt = findViewById(R.id.phone_et)
    }

    fun acceptState(state: PhoneInputState, listener: () -> Unit) {
        when(state) {
            is PhoneInputState.InputPhoneCode -> {
                // Single mode strips the code field's drawables and background and gives the
                // overlay an empty click listener, so taps on it do nothing. Otherwise a tap calls
                // listener.
                if (state.isSingleMode) {
                    phoneCodeEt.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
                    phoneCodeEt.background = null
                    phoneCodeOverlayV.setOnClickListener {}
                } else
                    phoneCodeOverlayV.setOnClickListener { listener() }

                // The previous formatter's watcher and selection listener are detached first, or
                // two formatters would both rewrite phoneEt on each change.
                formatterSubscription?.unsubscribe()
                formatterSubscription = PhoneInputFormatter(state.phoneFormat).applyTo(phoneEt)
                phoneCodeIl.visibility = View.VISIBLE
            }
            is PhoneInputState.Empty -> {
                phoneCodeEt.setText("")
                with(phoneCodeIl) {
                    if (!isGone())
                        visibility = View.GONE
                }
            }
        }
    }

    private fun BaseCustomTextInputLayout.setTextInputEndIconBottomPadding(bottom: Int) {
        textInputEndIcon?.setPadding(0, 0, 0, dip(bottom))
    }
}
