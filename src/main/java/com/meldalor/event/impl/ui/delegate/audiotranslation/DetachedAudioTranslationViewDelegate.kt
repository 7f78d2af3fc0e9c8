/*
 * Shows a floating widget for a detached audio translation inside a given container and keeps it
 * in step with the VM delegate. setup must run before any other method, because it fills the
 * lateinit fields and starts observing translation and noise state. Loading, Playing and
 * ReadyToPlay states create the widget if needed and pass the state to it. Any other state removes
 * the widget and finishes the translation. The widget starts at the container's bottom and is
 * animated upward as the bottom offset grows. onStop starts AudioTranslationService while audio
 * plays below Android S, and onStart resyncs playback and stops that service.
 */
package com.meldalor.event.impl.ui.delegate.audiotranslation

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.lifecycle.LifecycleOwner

import com.solrerix.event.impl.ui.service.AudioTranslationService
import com.meldalor.event.api.domain.model.translationagent.audio.AudioTranslationState
import com.meldalor.event.api.domain.model.translationagent.audio.NoiseState
import com.meldalor.event.api.ui.data.EventPayload
import com.meldalor.event.api.ui.delegate.audiotranslation.IDetachedAudioTranslationVMDelegate
import com.meldalor.event.api.ui.delegate.audiotranslation.IDetachedAudioTranslationViewDelegate
import com.meldalor.event.impl.ui.widget.audio.DetachedAudioTranslationWidget
import com.meldalor.navigation.api.IRouter

import javax.inject.Inject

class DetachedAudioTranslationViewDelegate @Inject constructor(
    val router: IRouter
) : IDetachedAudioTranslationViewDelegate {
    
    private lateinit var viewModelDelegate: IDetachedAudioTranslationVMDelegate
    private lateinit var container: ViewGroup
    /**
     * Null while no translation is shown; set only by addDetachedAudioTranslationWidget and
     * cleared only by removeDetachedAudioTranslationWidget.
     */
    private var detachedAudioTranslationWidget: DetachedAudioTranslationWidget? = null
    /**
     * Last offset received, starting at 0; it is stored even when no widget exists, so an offset
     * that arrives before the widget is created is not applied later unless it changes.
     */
    private var previousBottomOffsetValue: Int = 0

    override fun setup(
        viewModelDelegate: IDetachedAudioTranslationVMDelegate,
        container: ViewGroup,
        lifecycleOwner: LifecycleOwner
    ) {
        this.viewModelDelegate = viewModelDelegate
        this.container = container
        
        viewModelDelegate.translationState.observe(lifecycleOwner) { audioState ->
            handleAudioState(audioState, container)
        }
        viewModelDelegate.noiseState.observe(lifecycleOwner, ::handleNoiseState)
    }

    override fun updatePositionAccordingToBottomOffset(bottomOffset: Int) {
        // Example: with a container height of 1000, a widget height of 100 and an offset of 150,
        // the target is 750. coerceAtMost keeps the smaller of that target and the current
        // translationY, so the widget moves up from 900 to 750. A later offset of 50 gives 850,
        // which is capped back to 750, so the widget never moves down.
        if (previousBottomOffsetValue != bottomOffset) {
            detachedAudioTranslationWidget?.let { widget ->
                val newTranslationY = (container.height - bottomOffset - widget.height)
                    .toFloat()
                    .coerceAtMost(widget.translationY)
                widget.clearAnimation()
                ObjectAnimator.ofFloat(
                    widget,
                    View.TRANSLATION_Y,
                    widget.translationY,
                    newTranslationY
                )
                    .start()
            }
        }
        previousBottomOffsetValue = bottomOffset
    }

    override fun onStop(context: Context) {
        // The service is started only when audio is playing and the device runs below Android S;
        // otherwise nothing happens on stop.
        if (viewModelDelegate.isPlaying() && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            Intent(context, AudioTranslationService::class.java)
                .apply {
                    // From Android O onward, the foreground variant is used to start the service
                    // from the app.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(this)
                    } else {
                        context.startService(this)
                    }
                }
        }
    }

    override fun onStart(context: Context) {
        // Refreshes the playing flag from the agent before the service is stopped; stopService
        // does nothing if the service is not running.
        viewModelDelegate.syncTranslationState()
        context.stopService(Intent(context, AudioTranslationService::class.java))
    }

    private fun handleAudioState(audioState: AudioTranslationState, container: ViewGroup) {
        when (audioState) {
            is AudioTranslationState.Loading -> {
                acceptDetachedAudioTranslationWidgetState(audioState, container)
            }

            is AudioTranslationState.Playing -> {
                acceptDetachedAudioTranslationWidgetState(audioState, container)
            }

            is AudioTranslationState.ReadyToPlay -> {
                acceptDetachedAudioTranslationWidgetState(audioState, container)
            }

            else -> {
                removeDetachedAudioTranslationWidget(container)
                viewModelDelegate.finishTranslation()
            }
        }
    }

    private fun handleNoiseState(noiseState: NoiseState) {
        // Noise updates that arrive while no widget exists are dropped.
        detachedAudioTranslationWidget?.acceptNoiseState(noiseState)
    }

    private fun acceptDetachedAudioTranslationWidgetState(
        audioState: AudioTranslationState,
        container: ViewGroup
    ) {
        // Ensures the widget exists before the state is passed on, so the call on the next line
        // always has a target.
        addDetachedAudioTranslationWidget(container)
        detachedAudioTranslationWidget?.acceptState(audioState)
    }

    private fun removeDetachedAudioTranslationWidget(container: ViewGroup) {
        // The run block executes only if a widget was present and removed, then clears the
        // reference so a later state can create a fresh widget.
        detachedAudioTranslationWidget
            ?.let { container.removeView(it) }
            ?.run { detachedAudioTranslationWidget = null }
    }

    private fun addDetachedAudioTranslationWidget(container: ViewGroup) {
        // Guards against adding a second widget each time a Loading, Playing or ReadyToPlay state
        // arrives.
        if (detachedAudioTranslationWidget == null) {
            detachedAudioTranslationWidget = DetachedAudioTranslationWidget(container.context)
                .also { widget ->
                    container.addView(
                        widget,
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    )
                    // Places the widget at the bottom of the container once it has been measured
                    widget.viewTreeObserver.addOnGlobalLayoutListener(
                        object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                // The listener removes itself first, so the bottom placement
                                // happens only on the widget's first layout pass; later moves come
                                // from updatePositionAccordingToBottomOffset.
                                widget.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                widget.translationY = (container.height - widget.height).toFloat()
                            }
                        }
                    )
                    widget.setToggleAudioTranslationClickListener {
                        viewModelDelegate.toggleTranslation()
                    }
                    widget.setOnCloseClickListener {
                        viewModelDelegate.finishTranslation()
                    }
                    widget.setGoToEventBtnClickListener {
                        // A tap is ignored when the delegate has no event id.
                        viewModelDelegate.eventId?.let { eventId ->
                            router.openScreen(
                                EventPayload(eventId)
                            )
                        }
                    }
                }
        }
    }
}
