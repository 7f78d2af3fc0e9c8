package com.meldalor.process.commons.fon.ui.bindings.codeconfirm.frontend

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.meldalor.core.commons.utils.applyUiSchedulers
import com.meldalor.core.commons.utils.subscribeInScope
import com.meldalor.core.impl.fon.ui.widget.digitalcode.DigitalCodeWrapper
import com.meldalor.process.commons.ui.binding.base.frontend.IViewBinding
import com.meldalor.process.commons.ui.binding.codeconfirm.backend.IBackendDigitalCode
import com.meldalor.process.commons.ui.binding.text.common.FieldUpdateSource
import com.uber.autodispose.ScopeProvider

/**
 * Binds a code-confirmation field to its backend: the typed code, the pin field's focus, a complete
 * code and resend taps go to the backend; the backend's state (notices, code length, resend timer),
 * its own text (a wrong code is cleared), its visibility and its focus requests come back.
 */
class CodeConfirmWrapperBinding(
    private val digitalCodeWrapper: DigitalCodeWrapper,
    private val textField: IBackendDigitalCode
) : IViewBinding {

    private val pinWidget get() = digitalCodeWrapper.pinWidget

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            textField.syncTextWithFrontend(s)
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    override fun init() {
        textField.syncTextWithFrontend(digitalCodeWrapper.getDigitalCode())
        pinWidget.addTextChangedListener(textWatcher)
        pinWidget.setOnFocusChangeListener { _, hasFocus -> textField.setIsInFocus(hasFocus) }
        textField.setIsInFocus(pinWidget.hasFocus())
        pinWidget.setPinCompleteListener { textField.onCodeCompleted() }
        digitalCodeWrapper.resendCodeButton?.setOnClickListener { textField.resendCode() }
    }

    override fun subscribe(scope: ScopeProvider) {
        textField.rxGlue.applyUiSchedulers()
            .subscribeInScope(scope, onNext = { glue ->
                val visibility = if (glue.isVisible) View.VISIBLE else View.GONE
                if (pinWidget.visibility != visibility) pinWidget.visibility = visibility
                digitalCodeWrapper.acceptState(glue.state)

                // Only the backend's text is written into the field: the user's came from it.
                val textUpdate = glue.fieldInfo.inputInfo.update
                if (textUpdate.source == FieldUpdateSource.BACKEND && digitalCodeWrapper.getDigitalCode() != textUpdate.text) {
                    pinWidget.removeTextChangedListener(textWatcher)
                    pinWidget.setText(textUpdate.text)
                    pinWidget.addTextChangedListener(textWatcher)
                }
            })
        textField.rxFocusRequest.applyUiSchedulers()
            .subscribeInScope(scope, onNext = { digitalCodeWrapper.requestFocusAndShowKeyboard() })
    }
}
