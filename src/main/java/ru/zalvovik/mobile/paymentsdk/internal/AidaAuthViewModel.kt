/*
 * Builds the auth screen's view model. It starts with both state flags false and reads its
 * redirect target from the incoming URI's redirect_uri parameter. On creation it queues an effect
 * to open that full URI.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.net.Uri
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

internal class AidaAuthViewModel(
    val router: AppRouter,
    arguments: Uri,
    loggerFactory: LoggerFactory,
) : BaseViewModel<AuthViewState>() {
    override fun createInitialState(): AuthViewState {
        return AuthViewState(
            false,
            false,
        )
    }

    val logger = loggerFactory.createLogger("AidaAuthViewModel")
    var redirectResult: String? = null

    /**
     * If the redirect_uri parameter is missing, an empty string is parsed, so this never holds
     * null.
     */
    val redirectTarget: Uri = Uri.parse(arguments.getQueryParameter("redirect_uri") ?: "")

    /**
     * replay = 1 keeps the effect emitted in init for a collector that subscribes later. With
     * DROP_OLDEST, tryEmit always succeeds and a newer effect pushes out the older one.
     */
    val events: MutableSharedFlow<LegalInfoEffect> = MutableSharedFlow(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )


    init {
        events.tryEmit(LegalInfoEffect.OpenUrl(arguments.toString()))
    }
}
