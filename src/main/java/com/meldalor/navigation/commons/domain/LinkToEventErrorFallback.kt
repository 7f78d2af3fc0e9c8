/*
 * Error callback that logs the throwable and then asks handler.linkTo for a line screen, with
 * handIntentToMainScreen set. It falls back to LineType.UPCOMING when no line type was supplied.
 */
package com.meldalor.navigation.commons.domain

import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.line.api.ui.data.LinePayload
import com.meldalor.navigation.api.screen.config.ScreenChainConfig
import com.meldalor.navigation.api.screen.properties.OverrideSameScreenPolicy

import timber.log.Timber

internal class LinkToEventErrorFallback(private val lineType: LineType?,
                                        private val handler: IntentHandler,
                                        private val isInitialIntent: Boolean,
                                        private val chainConfig: ScreenChainConfig,
                                        private val screenPolicy: OverrideSameScreenPolicy) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e)
        // Only the line type goes into the payload, so no discipline or tournament narrows the
        // line screen opened here.
        handler.linkTo(isInitialIntent,
                handIntentToMainScreen = true,
                payload = LinePayload(lineType = lineType ?: LineType.UPCOMING),
                chainConfig = chainConfig,
                screenPolicy = screenPolicy)
    }
}
