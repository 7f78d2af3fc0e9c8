package com.meldalor.process.commons.fon.ui.helper

import com.meldalor.process.commons.domain.captcha.CaptchaState
import com.meldalor.process.commons.fon.R
import com.meldalor.process.commons.ui.binding.compoundbutton.common.CompoundButtonValidationData
import com.meldalor.process.commons.ui.binding.text.common.TextViewValidationData
import com.meldalor.process.commons.ui.binding.text.common.TextViewValidationData.IsInvalid.ErrorMode
import com.solrerix.core.common.ext.isValidEmail
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * The process forms' field rules. A blank field is invalid only when it is mandatory, and then the
 * error waits until the user leaves the field; a wrong value is shown after a pause in typing.
 */
object VerificationUtils {

    private const val MIN_PASSWORD_LENGTH = 6

    private val required = TextViewValidationData.IsInvalid(
        IStringVO.Resource(R.string.process_field_required), ErrorMode.ONLY_WHEN_NOT_IN_FOCUS
    )

    private fun invalid(textRes: Int) = TextViewValidationData.IsInvalid(IStringVO.Resource(textRes), ErrorMode.ALWAYS_DELAYED)

    /** Blank: [required] when mandatory, valid otherwise; else the [check] decides. */
    private inline fun verify(text: String, isMandatory: Boolean, check: (String) -> TextViewValidationData) =
        when {
            text.isBlank() -> if (isMandatory) required else TextViewValidationData.IsValid
            else -> check(text)
        }

    private fun filled(text: String, isMandatory: Boolean) = verify(text, isMandatory) { TextViewValidationData.IsValid }

    fun validateEmail(text: String, isMandatory: Boolean): TextViewValidationData = verify(text, isMandatory) {
        if (it.trim().isValidEmail()) TextViewValidationData.IsValid else invalid(R.string.process_field_wrong_email)
    }

    fun emailVerifier(text: String, isMandatory: Boolean): TextViewValidationData = validateEmail(text, isMandatory)

    fun validateOldPassword(text: String, isMandatory: Boolean): TextViewValidationData = filled(text, isMandatory)

    fun validateNewPassword(text: String, isMandatory: Boolean): TextViewValidationData = verify(text, isMandatory) {
        if (it.length >= MIN_PASSWORD_LENGTH) TextViewValidationData.IsValid else invalid(R.string.process_field_short_password)
    }

    fun verifyPassword(text: String, isMandatory: Boolean): TextViewValidationData = validateNewPassword(text, isMandatory)

    fun verifyName(text: String, isMandatory: Boolean): TextViewValidationData = filled(text, isMandatory)

    /** A phone of [minLength] to [maxLength] digits (either bound may be unknown). */
    fun verifyPhone(minLength: Int?, maxLength: Int?, phone: String, isMandatory: Boolean): TextViewValidationData =
        verify(phone, isMandatory) {
            val digits = it.count(Char::isDigit)
            if ((minLength == null || digits >= minLength) && (maxLength == null || digits <= maxLength)) {
                TextViewValidationData.IsValid
            } else {
                invalid(R.string.process_field_wrong_phone)
            }
        }

    /** A phone whose validity the caller already knows ([isValid], from the phone mask). */
    fun verifyPhone(text: String, isMandatory: Boolean, isValid: Boolean): TextViewValidationData =
        verify(text, isMandatory) { if (isValid) TextViewValidationData.IsValid else invalid(R.string.process_field_wrong_phone) }

    fun verifyCurrentPhone(text: String, isMandatory: Boolean): TextViewValidationData = filled(text, isMandatory)

    fun verifyPhoneCode(text: String, isMandatory: Boolean): TextViewValidationData = filled(text, isMandatory)

    fun validateBankField(text: String, isMandatory: Boolean): TextViewValidationData = filled(text, isMandatory)

    fun validateOfficeField(text: String, isMandatory: Boolean): TextViewValidationData = filled(text, isMandatory)

    /** A confirmation code: digits only; an empty code is invalid without an error shown. */
    fun validateCode(text: String, isInputFocused: Boolean): TextViewValidationData = when {
        text.isEmpty() -> TextViewValidationData.IsInvalid(IStringVO.Resource(R.string.process_field_required), ErrorMode.NEVER)
        text.all(Char::isDigit) -> TextViewValidationData.IsValid
        else -> TextViewValidationData.IsInvalid(IStringVO.Resource(R.string.process_field_wrong_code))
    }

    fun validateConfirmationCode(text: String, isInputFocused: Boolean): TextViewValidationData =
        validateCode(text, isInputFocused)

    /** The captcha's answer: needed only while a captcha is shown. */
    fun captchaVerifier(text: String, state: CaptchaState, isInputFocused: Boolean): TextViewValidationData =
        if (text.isBlank() && state is CaptchaState.CaptchaRetrieved) {
            TextViewValidationData.IsInvalid(IStringVO.Resource(R.string.process_field_required), ErrorMode.NEVER)
        } else {
            TextViewValidationData.IsValid
        }

    /** An agreement check box: a mandatory one must be ticked. */
    fun verifyAgreement(isChecked: Boolean, isMandatory: Boolean): CompoundButtonValidationData =
        if (isChecked || !isMandatory) CompoundButtonValidationData.IsValid
        else CompoundButtonValidationData.IsInvalid(IStringVO.Resource(R.string.process_field_agreement_required))
}
