package com.meldalor.event.impl.domain.usecase

internal class InteractionUnmuteTranslations(val that: EventHeaderUC) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        // True selects the event-view variant of unmuting; false unmutes only the
        // picture-in-picture translation.
        if(p1) that.translationMuteController.tryUnMuteEventViewMutePiPTranslations()
        else that.translationMuteController.tryUnMutePiPTranslation()
    }
}
