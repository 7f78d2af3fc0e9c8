/*
 * Defines the serializable view states of the phone-change flow. Each state carries a fixed string
 * tag from the companion constants, along with the data its screen shows. SendSmsCodeViewState is
 * itself sealed, so its Default and Cps variants share the number, code length and resend interval
 * but report different tags.
 */
package com.meldalor.phonechange.commons.fon.ui.view.data

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.phonechange.api.domain.model.CpsDifferentPhoneInfo
import com.meldalor.phonechange.api.ui.data.PhoneFlowType

import java.io.Serializable

sealed class PhoneChangeViewState(val tag: String): Serializable {

    class InitViewState() : PhoneChangeViewState(TAG_INIT)

    /**
     * Under Java serialization, PhoneFlowType and the other property types held by these states
     * must also be serializable, or writing the state fails.
     */
    class CreateProcessViewState(
        val type: PhoneFlowType,
        val currentPhoneNumber: String?,
        val isPhoneNumberConfirmed: Boolean,
    ) : PhoneChangeViewState(TAG_CREATE_PROCESS)

    /**
     * The tag is a constructor parameter here instead of a constant, so each SMS variant can pass
     * its own value to the root class.
     */
    sealed class SendSmsCodeViewState(
        tag: String,
        val number: String?,
        val codeLength: Int?,
        val resendCodeIntervalSeconds: Int?
    ) : PhoneChangeViewState(tag) {
        class Default(
            number: String?,
            codeLength: Int?,
            resendCodeIntervalSeconds: Int?,
        ) : SendSmsCodeViewState(
            tag = TAG_SEND_SMS_CODE,
            number = number,
            codeLength = codeLength,
            resendCodeIntervalSeconds = resendCodeIntervalSeconds
        )

        class Cps(
            number: String?,
            codeLength: Int?,
            resendCodeIntervalSeconds: Int?,
        ) : SendSmsCodeViewState(
            tag = TAG_SEND_CPS_SMS_CODE,
            number = number,
            codeLength = codeLength,
            resendCodeIntervalSeconds = resendCodeIntervalSeconds
        )
    }

    class CaptchaViewState() : PhoneChangeViewState(TAG_CAPTCHA)

    /**
     * Nothing here ties cpsPhoneNumber or cpsDifferentPhoneInfo to isCpsPhoneDifferent; either may
     * be null whatever the flag says.
     */
    class CompletedState(
        val message: IStringVO,
        val isCpsPhoneDifferent: Boolean,
        val cpsPhoneNumber: String?,
        val phoneNumber: String?,
        val cpsDifferentPhoneInfo: CpsDifferentPhoneInfo?,
    ) : PhoneChangeViewState(TAG_COMPLETED)

    /**
     * Every value is distinct, so a tag identifies exactly one state class.
     */
    companion object {
        const val TAG_INIT = "init"
        const val TAG_CREATE_PROCESS = "createProcess"
        const val TAG_SEND_SMS_CODE = "sendSmsCode"
        const val TAG_SEND_CPS_SMS_CODE = "sendCpsSmsCode"
        const val TAG_CAPTCHA = "captcha"
        const val TAG_COMPLETED = "completed"
    }

}
