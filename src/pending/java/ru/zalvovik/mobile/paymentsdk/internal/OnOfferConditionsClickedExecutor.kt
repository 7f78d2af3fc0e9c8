package ru.zalvovik.mobile.paymentsdk.internal

import java.util.concurrent.CancellationException

internal class OnOfferConditionsClickedExecutor(
    private val offerApiService: FooterRepository,
    private val errorHandler: ErrorMapper,
    private val signUpParams: SignUpParams,
    loggerFactory: LoggerFactory,
) : ActionReducer<Effect.Action2, Effect.State, Step.Event2, Effect.Result2> {

    private val logger = loggerFactory.createLogger(name = "OnOfferConditionsClickedIntentExecutor")

    override suspend fun executeSuspend(
        action: Effect.Action2,
        emitter: Emitter<in Effect.Action2, *, Effect.State, Step.Event2, Effect.Result2>,
    ) {
        when (action) {
            is Effect.Action2.LoadOffer -> {
                try {
                    // A null responseData makes !! throw, which the catch turns into an error
                    // result.
                    emitter.emit(
                        Effect.Result2.OfferLoaded(
                            offerApiService.loadOffer(signUpParams.paymentId).responseData!!,
                        ),
                    )
                } catch (ex: Throwable) {
                    // Rethrown so a cancelled coroutine is not logged or reported as an offer
                    // failure.
                    if (ex is CancellationException) throw ex

                    logger.logException(
                        message = LogFailedOfferMessage,
                        throwable = ex,
                    )

                    // The model is built with tryExtractApiError set, after the failure is logged.
                    emitter.emit(
                        Effect.Result2.ErrorResult(
                            errorHandler.toErrorModel(ex, tryExtractApiError = true),
                        ),
                    )
                }
            }
            else -> { }
        }
    }

    /**
     * An object, so the message is produced only when the logger invokes it.
     */
    private object LogFailedOfferMessage : () -> String {

        override fun invoke(): String =
            "Failed to get offer"
    }
}
