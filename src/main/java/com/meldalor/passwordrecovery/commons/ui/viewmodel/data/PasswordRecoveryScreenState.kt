/*
 * Records which recovery step the screen is on and what it needs to act there. Each active step
 * holds a StateCallback typed to the data that step submits. The code step also carries its last
 * error, attempt counters, resend interval and expected code length, and
 * PasswordRecoveryProcessError.fromState reads these to choose the error to show.
 */
package com.meldalor.passwordrecovery.commons.ui.viewmodel.data

import com.meldalor.passwordrecovery.commons.domain.data.CreateProcessWithCaptcha
import com.meldalor.passwordrecovery.commons.domain.data.SendSmsCode
import com.meldalor.passwordrecovery.commons.domain.data.SetPassword
import com.meldalor.passwordrecovery.commons.domain.handle.PasswordRecoveryHandle
import com.meldalor.process.commons.domain.AbstractProcessState
import com.meldalor.process.commons.domain.handle.StateCallback

sealed class PasswordRecoveryScreenState {

    class CreateProcessState(
        val callback: StateCallback<CreateProcessWithCaptcha>,
    ) : PasswordRecoveryScreenState()

    class SendCodeState(
        val callback: StateCallback<SendSmsCode>,
        val resendRequester: PasswordRecoveryHandle.ICodeResendRequester,
        val error: AbstractProcessState.Error?,
        val checkCodeRemainingAttempts: Int,
        val resendSmsIntervalSeconds: Int,
        val resendSmsRemainingAttempts: Int,
        val codeLength: Int?,
    ) : PasswordRecoveryScreenState()

    class SetPasswordState(
        val callback: StateCallback<SetPassword>,
        val error: AbstractProcessState.Error?,
    ) : PasswordRecoveryScreenState()

    object Init : PasswordRecoveryScreenState()

}
