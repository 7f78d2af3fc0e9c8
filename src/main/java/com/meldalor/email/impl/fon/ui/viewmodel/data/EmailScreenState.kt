/*
 * Models the screen-level steps of the email flow as a closed set of states. EmailFlowCallback
 * publishes one at a time, and the states that ask for user input carry the StateCallback that
 * answers them.
 */
package com.meldalor.email.impl.fon.ui.viewmodel.data

import com.meldalor.email.impl.fon.domain.data.CreateProcess
import com.meldalor.email.impl.fon.domain.data.SendCode
import com.meldalor.process.commons.domain.AbstractProcessState
import com.meldalor.process.commons.domain.handle.StateCallback

internal sealed class EmailScreenState {

    object Init : EmailScreenState()

    object Completed : EmailScreenState()

    class CreateProcessState(
        val callback: StateCallback<CreateProcess>
    ) : EmailScreenState()

    class SendCodeState(
        val callback: StateCallback<SendCode>,
        val error: AbstractProcessState.Error?,
        val codeLength: Int?,
        val sendCodeRemainingAttempts: Int?,
        val resendCodeIntervalSeconds: Int?
    ) : EmailScreenState()

    /**
     * Captcha answers go back through the same CreateProcess callback type as the plain create
     * step.
     */
    class CaptchaState(
        val callback: StateCallback<CreateProcess>
    ) : EmailScreenState()
}
