/*
 * Handles only the LoadOffer action. It fetches the offer for the sign-up payment id and emits
 * OfferLoaded. On any failure other than cancellation, it logs the exception and emits ShowError
 * with a model built by the error mapper. Other actions are ignored.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import java.util.concurrent.CancellationException
import ru.zalvovik.mobile.paymentsdk.internal.EventHandler as Emitter

internal class OnOfferConditionsClickedExecutor(
    private val offerApiService: FooterRepository,
    private val errorHandler: ErrorMapper,
    private val signUpParams: SignUpParams,
    loggerFactory: LoggerFactory,
) : ActionReducer<Effect.Action, Effect.State, Step.Event, Effect.Result> {

    private val logger = loggerFactory.createLogger(tag = "OnOfferConditionsClickedIntentExecutor")

    override suspend fun executeSuspend(
        action: Effect.Action,
        emitter: Emitter<in Effect.Action, *, Effect.State, Step.Event, Effect.Result>,
    ) {
        when (action) {
            is Effect.Action.LoadOffer -> {
                try {
                    emitter.emit(
                        Effect.Result.OfferLoaded(
                            offerApiService.loadOffer(signUpParams.paymentId).responseData!!,
                        ),
                    )
                } catch (ex: Throwable) {
                    // Cancellation is rethrown so that a cancelled coroutine ends instead of
                    // emitting an error result.
                    if (ex is CancellationException) throw ex

                    logger.logException(
                        log = LogFailedOfferMessage,
                        e = ex,
                    )

                    emitter.emit(
                        Effect.Result.ShowError(
                            errorHandler.toErrorModel(ex, true),
                        ),
                    )
                }
            }
            else -> { }
        }
    }

    private object LogFailedOfferMessage : () -> String {

        override fun invoke(): String =
            "Failed to get offer"
    }
}
