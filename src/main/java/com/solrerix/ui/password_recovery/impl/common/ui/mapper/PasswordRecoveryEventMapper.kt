/*
 * Converts domain password-recovery error events into UI events for display. map dispatches on the
 * event's subtype, then each private builder switches on a numeric code and wraps server text as
 * string value objects. Rejection reasons are split at ". " into a title and a message, and any
 * unmatched code falls back to UnknownError with the generic error-dialog title. The class holds
 * no state.
 */
package com.solrerix.ui.password_recovery.impl.common.ui.mapper

import com.solrerix.domain.password_recovery.model.PasswordRecoveryErrorEvent
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.password_recovery.impl.R
import com.solrerix.ui.password_recovery.impl.common.data.PasswordRecoveryUIEvent
import com.solrerix.ui.password_recovery.impl.common.data.PasswordRecoveryUIEvent.ProcessError
import com.solrerix.ui.password_recovery.impl.common.data.PasswordRecoveryUIEvent.ProcessRejection
import com.solrerix.ui.password_recovery.impl.common.data.PasswordRecoveryUIEvent.ProcessTimeout
import javax.inject.Inject

internal class PasswordRecoveryEventMapper @Inject constructor() {

    fun map(processErrorEvent: PasswordRecoveryErrorEvent): PasswordRecoveryUIEvent {
        // The when is an expression with no else, so the compiler requires these three branches to
        // cover every subtype; a new PasswordRecoveryErrorEvent subtype fails compilation here
        // until it is mapped.
        return when (processErrorEvent) {
            is PasswordRecoveryErrorEvent.Rejected -> createRejectionUIEvent(processErrorEvent)
            is PasswordRecoveryErrorEvent.ProcessError -> createProcessErrorUIEvent(processErrorEvent)
            is PasswordRecoveryErrorEvent.CommonError -> createCommonErrorUIEvent(processErrorEvent)
        }
    }

    private fun createRejectionUIEvent(processErrorEvent: PasswordRecoveryErrorEvent.Rejected): PasswordRecoveryUIEvent {
        // Each listed code builds its ProcessRejection variant from the same reason text split
        // into title and message; an unlisted code, such as 3, skips the split and keeps the whole
        // reason as the message of an UnknownError.
        return when (processErrorEvent.rejectionCode) {
            1 -> ProcessRejection.InternalError(
                createRejectionTitle(processErrorEvent.rejectionReason),
                createRejectionMessage(processErrorEvent.rejectionReason),
            )
            2 -> ProcessRejection.ProcessTimeout(
                createRejectionTitle(processErrorEvent.rejectionReason),
                createRejectionMessage(processErrorEvent.rejectionReason),
            )
            4 -> ProcessRejection.PreviousProcessNotFinished(
                createRejectionTitle(processErrorEvent.rejectionReason),
                createRejectionMessage(processErrorEvent.rejectionReason),
            )
            10 -> ProcessRejection.ClientNotFound(
                createRejectionTitle(processErrorEvent.rejectionReason),
                createRejectionMessage(processErrorEvent.rejectionReason),
            )
            11 -> ProcessRejection.WrongCodeAttemptsExceeded(
                createRejectionTitle(processErrorEvent.rejectionReason),
                createRejectionMessage(processErrorEvent.rejectionReason),
            )
            12 ->ProcessRejection.RestoreAttemptsExceeded(
                createRejectionTitle(processErrorEvent.rejectionReason),
                createRejectionMessage(processErrorEvent.rejectionReason),
            )
            else -> ProcessError.UnknownError(
                IStringVO.Resource(R.string.password_recovery_dialog_error_title),
                processErrorEvent.rejectionReason.asVO()
            )
        }
    }

    private fun createRejectionTitle(rejectionReason: String): IStringVO {
        // Only a reason containing ". " yields a title: "Denied. Try later" gives "Denied", while
        // "Denied" splits into one element, so takeIf returns null and the generic title resource
        // is used.
        val firstSentence = rejectionReason.split(". ").takeIf { it.size > 1 }?.firstOrNull()
        return firstSentence?.asVO() ?: IStringVO.Resource(R.string.password_recovery_dialog_error_title)
    }

    private fun createRejectionMessage(rejectionReason: String): IStringVO {
        // Everything after the first sentence is rejoined with ". ", so "A. B. C" gives "B. C";
        // with no separator drop(1) leaves an empty list and the full reason becomes the message.
        return rejectionReason
            .split(". ")
            .drop(1).takeIf { it.isNotEmpty() }
            ?.joinToString(". ")
            ?.asVO()
            ?: rejectionReason.asVO()
    }

    private fun createProcessErrorUIEvent(processErrorEvent: PasswordRecoveryErrorEvent.ProcessError): PasswordRecoveryUIEvent {
        // Only code 10 reformats the text; every other listed code passes errorMessage through
        // unchanged.
        return when (processErrorEvent.errorCode) {
            1 -> ProcessError.InvalidCommand(processErrorEvent.errorMessage.asVO())
            18 -> ProcessError.CaptchaRequired(processErrorEvent.errorMessage.asVO())
            19 -> ProcessError.InvalidCaptcha(processErrorEvent.errorMessage.asVO())
            10 -> ProcessError.WrongCode(createWrongCodeErrorMessage(processErrorEvent))
            11 -> ProcessError.ResendSmsTimeNotExpired(processErrorEvent.errorMessage.asVO())
            12 -> ProcessError.ResendAttemptsExceeded(processErrorEvent.errorMessage.asVO())
            13 -> ProcessError.PasswordRequirementsViolated(processErrorEvent.errorMessage.asVO())
            14 -> ProcessError.PasswordMatchCurrent(processErrorEvent.errorMessage.asVO())
            else -> ProcessError.UnknownError(
                IStringVO.Resource(R.string.password_recovery_dialog_error_title),
                processErrorEvent.errorMessage.asVO()
            )
        }
    }

    private fun createWrongCodeErrorMessage(processErrorEvent: PasswordRecoveryErrorEvent.ProcessError): IStringVO {
        // Takes the text before the first ". ", or the whole message when it has none; "Wrong
        // code. Try again" gives "Wrong code".
        val firstSentence = processErrorEvent.errorMessage.split(". ").firstOrNull()
        val attemptsRemaining = processErrorEvent.additionalInfo
        // Both values become format arguments of the string resource, and a null additionalInfo is
        // passed as an empty string.
        return IStringVO.Resource(
            resId = R.string.password_recovery_dialog_send_code_attempts_count_message_format,
            firstSentence ?: processErrorEvent.errorMessage,
            attemptsRemaining ?: ""
        )
    }

    private fun createCommonErrorUIEvent(processErrorEvent: PasswordRecoveryErrorEvent.CommonError): PasswordRecoveryUIEvent {
        // Code 16 maps to the ProcessTimeout object, which carries no text, unlike the rejection
        // built for rejection code 2; code 19 yields InvalidCaptcha here as it does for process
        // errors.
        return when (processErrorEvent.errorCode) {
            16 -> ProcessTimeout
            19 -> ProcessError.InvalidCaptcha(processErrorEvent.errorMessage.asVO())
            else -> ProcessError.UnknownError(
                IStringVO.Resource(R.string.password_recovery_dialog_error_title),
                processErrorEvent.errorMessage.asVO()
            )
        }
    }
}
