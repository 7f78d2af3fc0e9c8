/*
 * Error callback that logs the throwable and then asks handler.linkTo for the line screen of a
 * line type that is required at construction, with handIntentToMainScreen set.
 */
package com.meldalor.navigation.commons.domain

import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.line.api.ui.data.LinePayload
import com.meldalor.navigation.api.screen.config.ScreenChainConfig
import com.meldalor.navigation.api.screen.properties.OverrideSameScreenPolicy

import timber.log.Timber

internal class LinkToEventLineErrorFallback(private val lineType: LineType,
                                            private val handler: IntentHandler,
                                            private val isInitialIntent: Boolean,
                                            private val chainConfig: ScreenChainConfig,
                                            private val screenPolicy: OverrideSameScreenPolicy) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e)
        // The payload is built from the line type alone, so the screen opens without a discipline
        // or tournament filter.
        handler.linkTo(isInitialIntent,
                handIntentToMainScreen = true,
                payload = LinePayload(lineType),
                chainConfig = chainConfig,
                screenPolicy = screenPolicy
        )
    }
}
