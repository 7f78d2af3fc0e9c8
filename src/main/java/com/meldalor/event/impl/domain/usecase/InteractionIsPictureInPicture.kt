package com.meldalor.event.impl.domain.usecase

import com.meldalor.event.api.ui.state.EventTranslationState

/**
 * True only for the picture-in-picture translation state.
 */
internal object InteractionIsPictureInPicture : (EventTranslationState) -> Boolean {
    override fun invoke(p1: EventTranslationState): Boolean {
        return p1 is EventTranslationState.PictureInPicture
    }
}
