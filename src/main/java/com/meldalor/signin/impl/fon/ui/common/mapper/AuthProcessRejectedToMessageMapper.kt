/*
 * Turns a rejected sign-in attempt into a dialog model with a title, a body text and a button set.
 * The display message is split at its first period into a title and a description. A trimmed
 * rejection comment is then appended to the description, and the plain rejection message is used
 * when both are empty. The numeric rejection code picks the dialog type.
 */
package com.meldalor.signin.impl.fon.ui.common.mapper

import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.session.api.domain.data.authprocess.AuthProcess
import com.meldalor.signin.impl.fon.R
import com.meldalor.signin.impl.fon.ui.common.vo.RejectionMessage
import javax.inject.Inject

class AuthProcessRejectedToMessageMapper @Inject constructor() {

    fun map(authProcessRejected: AuthProcess.Rejected): RejectionMessage {
        val rejectionText = authProcessRejected.rejectionDisplayMessage.orEmpty()
        // Text before the first '.' becomes the title, the rest the description
        val head = rejectionText.substringBefore('.').trim()
        // "Account locked. Call support." gives head "Account locked" and tail "Call support.";
        // "Denied" and "Denied." both give a null tail.
        val tail = rejectionText
            .substringAfter('.')
            .trim()
            .takeIf { rejectionText.contains('.') && it.isNotEmpty() }

        // A title appears only when a non-empty tail follows a non-blank head. So ".Retry later"
        // yields no title and the description "Retry later".
        val title = head.takeIf { tail != null && !it.isBlank() }
        val description = tail ?: head

        val rejectionComment = authProcessRejected.rejectionComment?.trim()
        // The description and the comment are joined by a blank line, and either may be missing.
        // If both are empty, rejectionMessage is used, and an empty result becomes a null message.
        val message = StringBuilder(description).apply {
            if (!rejectionComment.isNullOrBlank()) {
                if (isNotEmpty()) append("\n\n")
                append(rejectionComment)
            }
        }.takeIf { it.isNotEmpty() }?.toString()
            ?: authProcessRejected.rejectionMessage.takeIf { !it.isNullOrBlank() }.orEmpty()

        return RejectionMessage(
            title = if (title.isNullOrBlank()) IStringVO.Resource(R.string.err) else title.asVO(),
            message = message.takeIf { it.isNotEmpty() }?.asVO(),
            type = mapRejectionCodeToMessageType(authProcessRejected.rejectionCode),
        )
    }

    /**
     * Any code not listed here, including 18 to 29 or 0, gets RETRY_AND_CLOSE, the same type as
     * the first group.
     */
    private fun mapRejectionCodeToMessageType(rejectionCode: Int) = when (rejectionCode) {
        INTERNAL_ERROR_REJECTION_CODE,
        TIME_OUT_REJECTION_CODE,
        SERVICE_UNAVAILABLE_REJECTION_CODE,
        REPEAT_RANDOM_VALUE_REJECTION_CODE,
        GENERATION_TIME_NOT_MATCH_CURRENT_TIME_REJECTION_CODE,
        EXCEED_AUTH_ATTEMPTS_REJECTION_CODE,
        EXCEED_2FA_CODE_DISPATCHES_REJECTION_CODE,
        WORKSTATION_SESSION_NOT_FOUND_REJECTION_CODE,
        CAPTCHA_NOT_PASS_REJECTION_CODE,
        TWO_FA_NOT_PASS_REJECTION_CODE -> RejectionMessage.Type.RETRY_AND_CLOSE

        INCORRECT_LOGIN_OR_PASSWORD_REJECTION_CODE -> RejectionMessage.Type.RETRY_AND_ASSISTANCE
        GEOBLOCK_REJECTION_CODE -> RejectionMessage.Type.CLOSE
        AUTHORIZATION_BLOCKED_REJECTION_CODE,
        ACCOUNT_DELETED_REJECTION_CODE,
        SELF_EXCLUSION_REJECTION_CODE,
        GAME_TIME_LIMIT_REJECTION_CODE,
        AVAILABILITY_PERIOD_REJECTION_CODE,
        ERAI_SELF_EXCLUSION_REJECTION_CODE -> RejectionMessage.Type.CLOSE_AND_SUPPORT

        else -> RejectionMessage.Type.RETRY_AND_CLOSE
    }

    companion object {

        const val INTERNAL_ERROR_REJECTION_CODE = 1
        const val TIME_OUT_REJECTION_CODE = 2
        const val SERVICE_UNAVAILABLE_REJECTION_CODE = 3
        const val REPEAT_RANDOM_VALUE_REJECTION_CODE = 4
        const val GENERATION_TIME_NOT_MATCH_CURRENT_TIME_REJECTION_CODE = 5
        const val EXCEED_AUTH_ATTEMPTS_REJECTION_CODE = 6
        const val EXCEED_2FA_CODE_DISPATCHES_REJECTION_CODE = 7
        const val INCORRECT_LOGIN_OR_PASSWORD_REJECTION_CODE = 8
        const val WORKSTATION_SESSION_NOT_FOUND_REJECTION_CODE = 9
        const val CAPTCHA_NOT_PASS_REJECTION_CODE = 10
        const val TWO_FA_NOT_PASS_REJECTION_CODE = 11
        const val AUTHORIZATION_BLOCKED_REJECTION_CODE = 12
        const val GEOBLOCK_REJECTION_CODE = 13
        const val ACCOUNT_DELETED_REJECTION_CODE = 14
        const val SELF_EXCLUSION_REJECTION_CODE = 15
        const val GAME_TIME_LIMIT_REJECTION_CODE = 16
        const val AVAILABILITY_PERIOD_REJECTION_CODE = 17
        const val ERAI_SELF_EXCLUSION_REJECTION_CODE = 30
    }
}
