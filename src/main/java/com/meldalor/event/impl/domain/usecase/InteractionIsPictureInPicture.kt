/*
 * Reports whether a translation state is the PictureInPicture case; every other state gives false.
 */
package com.meldalor.event.impl.domain.usecase

import com.meldalor.event.api.ui.state.EventTranslationState

internal object InteractionIsPictureInPicture : (EventTranslationState) -> Boolean {
    override fun invoke(translationState: EventTranslationState): Boolean {
        return translationState is EventTranslationState.PictureInPicture
    }
}
