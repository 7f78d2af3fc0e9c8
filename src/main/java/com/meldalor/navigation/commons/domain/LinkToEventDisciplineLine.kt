/*
 * Function object that turns a discipline id into a navigation to the line screen for the stored
 * line type and optional tournament. It calls handler.linkTo with handIntentToMainScreen set.
 * Every other linkTo argument is fixed at construction, so a reactive chain can apply it once the
 * discipline id is known.
 */
package com.meldalor.navigation.commons.domain

import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.line.api.ui.data.LinePayload
import com.meldalor.navigation.api.domain.data.UriHandleResult
import com.meldalor.navigation.api.screen.config.ScreenChainConfig
import com.meldalor.navigation.api.screen.properties.OverrideSameScreenPolicy

import io.reactivex.SingleSource

internal class LinkToEventDisciplineLine(private val lineType: LineType,
                                         private val tournamentId: Int?,
                                         private val handler: IntentHandler,
                                         private val isInitialIntent: Boolean,
                                         private val chainConfig: ScreenChainConfig,
                                         private val screenPolicy: OverrideSameScreenPolicy) : (Int) -> SingleSource<out UriHandleResult> {
    /**
     * Example: with tournamentId null and disciplineId 5, the payload carries discipline 5 and no
     * tournament.
     */
    override fun invoke(disciplineId: Int): SingleSource<out UriHandleResult> = handler.linkTo(
            isInitialIntent,
            handIntentToMainScreen = true,
            payload = LinePayload(lineType, disciplineId = disciplineId, tournamentId = tournamentId),
            chainConfig = chainConfig,
            screenPolicy = screenPolicy
    )
}
