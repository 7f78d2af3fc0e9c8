/*
 * Chooses between two unmute attempts on the translation mute controller, depending on whether the
 * translation is currently shown.
 */
package com.meldalor.event.impl.domain.usecase

internal class InteractionUnmuteTranslations(val that: EventHeaderUC) : (Boolean) -> Unit {
    override fun invoke(isTranslationShown: Boolean) {
        if(isTranslationShown) that.translationMuteController.tryUnMuteEventViewMutePiPTranslations()
        else that.translationMuteController.tryUnMutePiPTranslation()
    }
}
