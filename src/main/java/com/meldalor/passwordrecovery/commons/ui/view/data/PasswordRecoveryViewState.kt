/*
 * Serializable view-level versions of the screen states. Each subclass passes a fixed tag from the
 * companion to the base class, so the view can tell which step it is showing. The send-code and
 * set-password variants add a recovery type to the fields the screen states carry, and the code
 * step also adds phone and email.
 */
package com.meldalor.passwordrecovery.commons.ui.view.data

import com.meldalor.passwordrecovery.commons.domain.data.SendSmsCode
import com.meldalor.passwordrecovery.commons.domain.data.SetPassword
import com.meldalor.passwordrecovery.commons.domain.handle.PasswordRecoveryHandle
import com.meldalor.process.commons.domain.AbstractProcessState
import com.meldalor.process.commons.domain.handle.StateCallback

import java.io.Serializable

sealed class PasswordRecoveryViewState(val tag: String): Serializable {

    object CreateProcessViewState: PasswordRecoveryViewState(TAG_CREATE_PROCESS)

    class SendCodeViewState(
        val callback: StateCallback<SendSmsCode>,
        val resendRequester: PasswordRecoveryHandle.ICodeResendRequester,
        val error: AbstractProcessState.Error?,
        val checkCodeRemainingAttempts: Int,
        val resendSmsIntervalSeconds: Int,
        val resendSmsRemainingAttempts: Int,
        val codeLength: Int?,
        val recoveryType: RecoveryType,
        val phone: String?,
        val email: String?
    ) : PasswordRecoveryViewState(TAG_SEND_SMS_CODE)

    class SetPasswordViewState(
        val callback: StateCallback<SetPassword>,
        val error: AbstractProcessState.Error?,
        val recoveryType: RecoveryType
    ) : PasswordRecoveryViewState(TAG_SET_PASSWORD)

    class InitViewState : PasswordRecoveryViewState(TAG_INIT)

    companion object {
        /**
         * Each tag is used by exactly one subclass, so the values must stay distinct for a tag to
         * identify its step.
         */
        const val TAG_CREATE_PROCESS = "createProcess"
        const val TAG_SEND_SMS_CODE = "sendSmsCode"
        const val TAG_SET_PASSWORD = "setPassword"
        const val TAG_INIT = "init"
    }

}
