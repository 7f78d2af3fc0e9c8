/*
 * Handles the side effects of the customer-info step. A Submit action fetches the customer's info
 * for the current payment and dispatches the loaded email. A ValidationErrors action splits its
 * error list into an email message and a password message and dispatches both as one event. A
 * failed request is logged, mapped to an error model and published as a ShowStatus label whose
 * status case depends on the error code. Coroutine cancellation is rethrown instead of being
 * handled.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import java.util.concurrent.CancellationException
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.ErrorCodeResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.data.FailType

internal class CustomerInfoExecutor(
    private val feature: Step,
    dispatchers: DispatcherProvider,
    executors: Set<
            @JvmSuppressWildcards ActionExecutor<
                    ViewAction.Intent,
                    ViewAction.State,
                    Step.CustomerInfoEvent,
                    ViewAction.Label>>,
    logger: TaggedLogger
) : EventHandler<ViewAction.Intent, Step.Action, ViewAction.State, Step.CustomerInfoEvent, ViewAction.Label>(
    dispatchers,
    executors,
    logger,
    4
) {
    override suspend fun runSideEffects(action: Step.Action, context: EffectSink) {
        when (action) {
            Step.Action.Submit -> {
                // runCatching also catches a null responseData at the !! below, so that case takes
                // the failure path too.
                runCatching {
                    feature.run {
                        val customerInfo = registrationApi.fetchCustomerInfo(
                            paymentSession = paymentParams.paymentId
                        )

                        customerInfo.responseData!!.email.let { email ->
                            dispatch(Step.CustomerInfoEvent.CustomerInfoLoaded(email))
                            dispatch(Step.CustomerInfoEvent.LoadingChanged(false))
                        }
                    }
                }.onFailure { error ->
                    if (error is CancellationException) {
                        // Следует всегда пробрасывать инструкцию о завершении корутины вверх
                        throw error
                    }

                    // The error is logged before it is mapped, so the original throwable is
                    // recorded whatever the error model shows.
                    feature.logger.logException(error) { "Не удалось выполнить запрос" }
                    val errorModel =
                        feature.errorHandler.toErrorModel(error, true)
                    // A bad connection offers Retry. Every other error code becomes Failed with
                    // FailType.UNKNOWN.
                    val statusCase =
                        if (errorModel.errorCode == ErrorCodeResponse.BAD_CONNECTION) {
                            StatusCase.Retry
                        } else {
                            StatusCase.Failed(FailType.UNKNOWN, null, null, false)
                        }

                    publish(
                        ViewAction.Label.ShowStatus(
                            params = StatusParams(
                                icon = R.drawable.cp_ic_error_red,
                                iconTint = R.color.cp_icon_danger,
                                title = TextResource.Res(errorModel.title),
                                message = errorModel.message,
                                statusCase = statusCase,
                                paymentSummary = null
                            )
                        )
                    )
                }
            }
            is Step.Action.ValidationErrors -> {
                // find takes the first error for the field, so later duplicates are ignored, and
                // orEmpty gives an empty string when nothing matches. For example, errors holding
                // only an email entry "bad" yield ValidationFailed("bad", "").
                val emailError = action.errors.find {
                    it.field == "email"
                }?.description.orEmpty()

                val passwordError = action.errors.find {
                    it.field == "password"
                }?.description.orEmpty()

                dispatch(Step.CustomerInfoEvent.ValidationFailed(emailError, passwordError))
            }
        }
    }
}
