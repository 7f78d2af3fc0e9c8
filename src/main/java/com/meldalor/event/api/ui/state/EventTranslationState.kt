/*
 * Closed set of singleton display states for an event translation, so `when` checks over it can be
 * exhaustive.
 */
package com.meldalor.event.api.ui.state

sealed class EventTranslationState {

    object Fullscreen : EventTranslationState()

    object Header : EventTranslationState()

    object PictureInPicture : EventTranslationState()

    object Unspecified : EventTranslationState()
}
