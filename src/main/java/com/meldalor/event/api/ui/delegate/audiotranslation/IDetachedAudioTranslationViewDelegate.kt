package com.meldalor.event.api.ui.delegate.audiotranslation

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner

/**
 * The view side of the audio translation that keeps playing after its event page is left: a small
 * player over the screen's content, kept above the bottom bars, and the playback service while the
 * app is in the background.
 */
interface IDetachedAudioTranslationViewDelegate {
    fun setup(
        viewModel: IDetachedAudioTranslationVMDelegate,
        rootView: ViewGroup,
        lifecycleOwner: LifecycleOwner,
    )

    fun updatePositionAccordingToBottomOffset(bottomOffset: Int)

    fun onStop(context: Context)

    fun onStart(context: Context)
}
