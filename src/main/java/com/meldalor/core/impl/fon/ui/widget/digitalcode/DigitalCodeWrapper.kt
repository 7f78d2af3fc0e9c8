package com.meldalor.core.impl.fon.ui.widget.digitalcode

import com.meldalor.core.commons.ui.widget.digitalcode.CodeConfirmState
import com.meldalor.core.commons.ui.widget.digitalcode.PinWidget
import com.solrerix.ui.core.common.ext.showKeyboard

/**
 * A code-confirmation field made of its notices, its pin field and (optionally) its resend button,
 * driven by one [CodeConfirmState].
 */
class DigitalCodeWrapper(
    val titleWidget: DigitalCodeTitleWidget,
    val pinWidget: PinWidget,
    val resendCodeButton: ResendCodeButton?
) {

    fun acceptState(state: CodeConfirmState) {
        titleWidget.acceptState(state)
        pinWidget.setItemCount(state.codeLength)
        resendCodeButton?.acceptState(state)
    }

    fun getDigitalCode(): String = pinWidget.text?.toString().orEmpty()

    fun requestFocusAndShowKeyboard() {
        pinWidget.requestFocus()
        pinWidget.showKeyboard()
    }
}
