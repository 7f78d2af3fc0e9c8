/*
 * Serializable set of password change screen states, each tagged with a string constant that names
 * the step shown; only the enter-code state carries data.
 */
package com.meldalor.passwordchange.commons.ui.view.data

import com.meldalor.passwordchange.commons.domain.data.AuthMethod
import com.meldalor.passwordchange.commons.domain.handle.PasswordChangeHandle

import java.io.Serializable

/**
 * Each subclass sets tag from the companion constants, so all instances of one state share the
 * same tag.
 */
sealed class PasswordChangeViewState(val tag: String) : Serializable {
    class InitViewState : PasswordChangeViewState(TAG_INIT)
    class CreateProcessViewState : PasswordChangeViewState(TAG_CREATE_PROCESS)
    class CaptchaViewState : PasswordChangeViewState(TAG_CAPTCHA)
    /**
     * As a data class it compares by all its fields, so a change to any field, such as
     * shouldEraseCodeInput, makes an unequal state.
     */
    data class EnterCodeViewState(
        val authCode: PasswordChangeHandle.ProcessState.AuthCode?,
        val authMethod: AuthMethod?,
        val authMethodInfo: String?,
        val possibleAuthMethods: List<AuthMethod>,
        val shouldEraseCodeInput: Boolean,
        val resendRequester: PasswordChangeHandle.ICodeResendRequester
    ) : PasswordChangeViewState(TAG_ENTER_CODE)
    object EnterNewPasswordState : PasswordChangeViewState(TAG_ENTER_NEW_PASSWORD)
    object CompleteViewState : PasswordChangeViewState(TAG_COMPLETE)

    companion object {
        const val TAG_INIT = "init"
        const val TAG_ENTER_CODE = "enterCode"
        const val TAG_ENTER_NEW_PASSWORD = "enterNewPassword"
        const val TAG_CREATE_PROCESS = "createProcess"
        const val TAG_CAPTCHA = "captcha"
        const val TAG_COMPLETE = "complete"
    }
}
