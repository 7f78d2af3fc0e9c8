package com.meldalor.event.impl.ui.widget.eventheader

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.meldalor.core.clock.api.IClock
import com.meldalor.event.api.domain.model.InternalEventHeaderUiEvent
import com.meldalor.event.api.ui.state.EventLandscapeState

/**
 * The full-screen (landscape) header, as the event fragment uses it: a tap on it
 * leaves full screen. The translation itself is not drawn here.
 */
class EventHeaderLandscapeWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var onUiEvent: (InternalEventHeaderUiEvent) -> Unit = {}

    init {
        setOnClickListener { onUiEvent(InternalEventHeaderUiEvent.OnCloseFullscreenModeClicked) }
    }

    fun setClock(clock: IClock) = Unit

    fun acceptState(state: EventLandscapeState) = Unit

    fun setOnUiEventListener(listener: (InternalEventHeaderUiEvent) -> Unit) {
        onUiEvent = listener
    }

    fun clearTranslation() = Unit
}
