/*
 * Describes the screens of the email flow as serializable view states. Each state is identified by
 * a fixed string tag taken from the companion constants, and some states carry the data their page
 * needs to render.
 */
package com.meldalor.email.impl.fon.ui.data

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.email.impl.fon.domain.data.SendCode
import com.meldalor.process.commons.domain.AbstractProcessState
import com.meldalor.process.commons.domain.handle.StateCallback
import java.io.Serializable

/**
 * Each subclass passes its own companion constant, so the tag identifies the concrete state
 * without a type check.
 */
sealed class EmailViewState(
    val tag: String
) : Serializable {
    class InitViewState : EmailViewState(tag = TAG_INIT)

    class CompletedState(
        val message: IStringVO,
    ) : EmailViewState(tag = TAG_COMPLETED)

    class CreateProcessViewState(
        val type: EmailFlowType,
        val currentEmail: String?,
    ) : EmailViewState(tag = TAG_CREATE_PROCESS) {
    }

    class CaptchaViewState : EmailViewState(tag = TAG_CAPTCHA) {
    }

    /**
     * The nullable fields are optional and may be absent: the error, the expected code length, the
     * remaining send attempts and the resend interval in seconds. The callback is the channel for
     * handing a SendCode back.
     */
    class SendCodeViewState(
        val type: EmailFlowType,
        val email: String,
        val callback: StateCallback<SendCode>,
        val error: AbstractProcessState.Error?,
        val codeLength: Int?,
        val sendCodeRemainingAttempts: Int?,
        val resendCodeIntervalSeconds: Int?,
    ) : EmailViewState(tag = TAG_SEND_CODE) {
    }

    /**
     * Every tag value is distinct, so a tag maps to exactly one state class.
     */
    companion object {
        const val TAG_INIT: String = "init"
        const val TAG_COMPLETED: String = "completed"
        const val TAG_CREATE_PROCESS: String = "createProcess"
        const val TAG_CAPTCHA: String = "captcha"
        const val TAG_SEND_CODE: String = "sendCode"
    }
}
