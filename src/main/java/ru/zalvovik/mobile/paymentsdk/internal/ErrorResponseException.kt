/*
 * Carries a server error: the message goes to Exception, and the error code, optional error data,
 * constraint violations and captcha flag travel with it for callers that catch it.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.ConstraintViolation
import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.ErrorCodeResponse
import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.ErrorResponseData

internal data class ErrorResponseException(
    override val message: String,
    val errorCode: ErrorCodeResponse,
    val errorData: ErrorResponseData?,
    val constraintViolations: List<ConstraintViolation> = emptyList(),
    val needCaptcha: Boolean = false
) : Exception(message) {

    /**
     * Replaces the data class's generated toString and lists all five fields under the
     * ApiException label.
     */
    override fun toString(): String {
        return "ApiException(message=$message, errorCode=$errorCode, errorData=$errorData, " +
            "constraintViolations=$constraintViolations, needCaptcha=$needCaptcha)"
    }
}
