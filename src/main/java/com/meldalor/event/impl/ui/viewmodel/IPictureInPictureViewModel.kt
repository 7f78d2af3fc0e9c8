/*
 * The picture-in-picture activity observes and drives this contract: the LiveData fields carry the
 * translation state, playback, muting and requests to open the event, and the methods pass the
 * activity's actions back.
 */
package com.meldalor.event.impl.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.event.api.ui.data.PictureInPicturePayload
import com.meldalor.event.api.ui.state.EventLandscapeState

/** The picture-in-picture translation's view model, as its activity sees it. */
interface IPictureInPictureViewModel : IViewModel {
    val translationVO: LiveData<EventLandscapeState>
    val openEventScreenEvent: LiveData<PictureInPictureViewModel.EventInfo>
    val isTranslationPlaying: LiveData<Boolean>
    /**
     * Unlike the LiveData fields, these two are plain values that are read on demand, not
     * observed.
     */
    val isTranslationMuted: Boolean
    val mustMuteEvent: LiveData<Boolean>
    val isPipModeFinished: Boolean

    fun setup(eventInfo: PictureInPicturePayload)
    fun retry()
    fun setMuted(isMuted: Boolean)
    fun finishPiPMode()
    fun toggleTranslation(isPlaying: Boolean)
    fun onResume()
}
