/*
 * Stops translations whatever its flag is: it hides the HLS player, turns audio translation off
 * and clears the cached audio translation marks.
 */
package com.meldalor.event.impl.domain.usecase

internal class InteractionStopTranslations(val that: EventHeaderUC) : (Boolean) -> Unit {
    override fun invoke(ignored: Boolean) {
        that.visualTranslationAgent.toggleHlsPlayer(false)
        that.audioTranslationAgent.toggleTranslation(false)
        that.eventAgent.clearCachedAudioTranslationsMarks()
    }

}
