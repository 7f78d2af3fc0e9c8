/*
 * Models the screen states of a phone-change process: Init, process creation with or without
 * captcha, SMS code entry and Completed. The states that wait for input carry a StateCallback
 * typed to the domain action they continue. Both creation states use CreateProcess, and the two
 * SMS variants use SendSmsCode or SendCpsSmsCode.
 */
package com.meldalor.phonechange.commons.fon.ui.viewmodel.data

import com.meldalor.phonechange.commons.fon.domain.data.CreateProcess
import com.meldalor.phonechange.commons.fon.domain.data.SendCpsSmsCode
import com.meldalor.phonechange.commons.fon.domain.data.SendSmsCode
import com.meldalor.process.commons.domain.AbstractProcessState
import com.meldalor.process.commons.domain.handle.StateCallback

sealed class TsupisPhoneChangeScreenState {

    class CreateProcessState(
        val callback: StateCallback<CreateProcess>,
    ) : TsupisPhoneChangeScreenState()

    /**
     * This has the same field and callback type as CreateProcessState; only the class tells the
     * two apart.
     */
    class CreateProcessStateWithCaptcha(
        val callback: StateCallback<CreateProcess>,
    ) : TsupisPhoneChangeScreenState()

    /**
     * The shared fields sit on the sealed parent, so readers such as
     * PhoneChangeProcessError.fromState can check error without knowing which variant they hold.
     */
    sealed class SendSmsCodeState(
        val codeLength: Int?,
        val resendCodeIntervalSeconds: Int?,
        val error: AbstractProcessState.Error?,
    ) : TsupisPhoneChangeScreenState() {

        class Default(
            val callback: StateCallback<SendSmsCode>,
            codeLength: Int?,
            resendCodeIntervalSeconds: Int?,
            error: AbstractProcessState.Error?,
        ) : SendSmsCodeState(
            codeLength = codeLength,
            resendCodeIntervalSeconds = resendCodeIntervalSeconds,
            error = error
        )

        class Cps(
            val callback: StateCallback<SendCpsSmsCode>,
            codeLength: Int?,
            resendCodeIntervalSeconds: Int?,
            error: AbstractProcessState.Error?,
        ) : SendSmsCodeState(
            codeLength = codeLength,
            resendCodeIntervalSeconds = resendCodeIntervalSeconds,
            error = error
        )
    }

    object Init : TsupisPhoneChangeScreenState()
    object Completed : TsupisPhoneChangeScreenState()
}
