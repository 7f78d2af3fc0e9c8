/*
 * Turns any Throwable into a BehaviorError that holds a dialog action, a displayable message and,
 * where known, an error code, server error data and constraint violations. Both public methods
 * delegate to the Throwable extension in the companion object. It picks a branch by exception
 * type, and buildMessage chooses between a received text and a fallback string resource. The
 * exitFromSdk flag decides whether the dialog exits the SDK or only dismisses, except for
 * connection failures.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import kotlinx.serialization.SerializationException

import okhttp3.internal.http2.StreamResetException

import retrofit2.HttpException

import ru.zalvovik.mobile.core.api.ApiException
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.ConstraintViolation
import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.ErrorCodeResponse

internal class ErrorMapper {

    /**
     * Always passes exitFromSdk = true. A parsing failure therefore yields EXIT_FROM_SDK, but a
     * SocketTimeoutException still yields DISMISS_DIALOG.
     */
    fun mapError(throwable: Throwable): BehaviorError {
        return throwable.toErrorModel(true)
    }

    /**
     * Lets the caller choose the flag. With false, every branch yields DISMISS_DIALOG.
     */
    fun toErrorModel(throwable: Throwable, exitFromSdk: Boolean): BehaviorError = throwable.toErrorModel(exitFromSdk)

    companion object {

        // Each branch except the connection-failure group maps exitFromSdk = true to EXIT_FROM_SDK
        // and false to DISMISS_DIALOG.
        fun Throwable.toErrorModel(
            exitFromSdk: Boolean
        ): BehaviorError {
            // when takes the first matching branch, so ErrorResponseException is checked before
            // ApiException.
            return when (this) {
                is ErrorResponseException -> {
                    // Only this branch forwards errorData, and it copies the code and violations
                    // already held by the exception.
                    BehaviorError(
                        behavior = if (exitFromSdk) DialogAction.EXIT_FROM_SDK else DialogAction.DISMISS_DIALOG,
                        message = buildMessage(message, R.string.cp_error_unknown),
                        errorData = errorData,
                        errorCode = errorCode,
                        constraintViolations = constraintViolations
                    )
                }
                is ApiException -> {
                    // The error code and violations are derived from apiError. The description
                    // becomes the message unless it is blank.
                    BehaviorError(
                        behavior = if (exitFromSdk) DialogAction.EXIT_FROM_SDK else DialogAction.DISMISS_DIALOG,
                        message = buildMessage(apiError.description, R.string.cp_error_unknown),
                        errorCode = ErrorCodeResponse.fromValue(apiError.errorCode),
                        constraintViolations = ConstraintViolation.fromApiError(apiError)
                    )
                }
                is HttpException -> {
                    code()
                    // A non-2xx Retrofit response keeps no server text or code, so the user sees
                    // the generic unknown-error resource.
                    BehaviorError(
                        behavior = if (exitFromSdk) DialogAction.EXIT_FROM_SDK else DialogAction.DISMISS_DIALOG,
                        message = buildMessage(null, R.string.cp_error_unknown),
                    )
                }
                is ConnectException,
                is UnknownHostException,
                is SocketTimeoutException,
                is StreamResetException,
                is NoConnectionException -> {
                    // Connection failures ignore exitFromSdk and always dismiss, with the
                    // no-internet text and BAD_CONNECTION.
                    BehaviorError(
                        behavior = DialogAction.DISMISS_DIALOG,
                        message = buildMessage(null, R.string.cp_error_no_internet),
                        errorCode = ErrorCodeResponse.BAD_CONNECTION
                    )
                }
                is SerializationException -> {
                    // A response that failed to deserialize is tagged INVALID_JSON with the
                    // generic message.
                    BehaviorError(
                        behavior = if (exitFromSdk) DialogAction.EXIT_FROM_SDK else DialogAction.DISMISS_DIALOG,
                        message = buildMessage(null, R.string.cp_error_unknown),
                        errorCode = ErrorCodeResponse.INVALID_JSON
                    )
                }
                else -> {
                    // Any unmatched type gets the generic message and no error code.
                    BehaviorError(
                        behavior = if (exitFromSdk) DialogAction.EXIT_FROM_SDK else DialogAction.DISMISS_DIALOG,
                        message = buildMessage(null, R.string.cp_error_unknown)
                    )
                }
            }
        }

        private fun buildMessage(receivedMessage: String?, defaultResources: Int): TextResource {
            return when {
                // A null, empty or whitespace-only text such as "  " falls back to the resource
                // id. A text such as "Limit exceeded" is shown as given.
                receivedMessage.isNullOrBlank() -> TextResource.Resource(defaultResources)
                else -> TextResource.Text(receivedMessage)
            }
        }
    }
}
