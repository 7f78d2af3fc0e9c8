package com.meldalor.event.impl.ui.widget.audio

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.meldalor.event.api.domain.model.translationagent.audio.AudioTranslationState
import com.meldalor.event.api.domain.model.translationagent.audio.NoiseState
import com.meldalor.event.impl.R

/**
 * The small player of an audio translation that plays on after its event page was left: a
 * play/pause button (a loader while the stream loads) behind a level that follows the sound's
 * loudness, a button back to the event and a close button.
 */
class DetachedAudioTranslationWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val toggleButton: ImageView
    private val loader: ProgressBar
    private val noiseLevel: View
    private val goToEventButton: TextView
    private val closeButton: ImageView

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundResource(R.drawable.bg_detached_audio_translation)
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        LayoutInflater.from(context).inflate(R.layout.v_detached_audio_translation, this, true)
        toggleButton = findViewById(R.id.detachedAudioToggle)
        loader = findViewById(R.id.detachedAudioLoader)
        noiseLevel = findViewById(R.id.detachedAudioNoiseLevel)
        goToEventButton = findViewById(R.id.detachedAudioGoToEvent)
        closeButton = findViewById(R.id.detachedAudioClose)
    }

    /** Loading shows the loader; Playing the pause button; any other state the play button. */
    fun acceptState(state: AudioTranslationState) {
        val isLoading = state is AudioTranslationState.Loading
        loader.visibility = if (isLoading) View.VISIBLE else View.GONE
        toggleButton.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        toggleButton.setImageResource(
            if (state is AudioTranslationState.Playing) R.drawable.ic_detached_audio_pause
            else R.drawable.ic_detached_audio_play
        )
    }

    /** The level grows with the loudness (0 to 1) and hides while nothing is heard. */
    fun acceptNoiseState(noiseState: NoiseState) {
        when (noiseState) {
            is NoiseState.Absent -> noiseLevel.visibility = View.INVISIBLE
            is NoiseState.Level -> {
                noiseLevel.visibility = View.VISIBLE
                val scale = 0.5f + noiseState.level.coerceIn(0f, 1f) / 2
                noiseLevel.scaleX = scale
                noiseLevel.scaleY = scale
            }
        }
    }

    fun setToggleAudioTranslationClickListener(listener: () -> Unit) {
        toggleButton.setOnClickListener { listener() }
    }

    fun setOnCloseClickListener(listener: () -> Unit) {
        closeButton.setOnClickListener { listener() }
    }

    fun setGoToEventBtnClickListener(listener: () -> Unit) {
        goToEventButton.setOnClickListener { listener() }
    }
}
