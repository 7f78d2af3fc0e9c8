package com.meldalor.event.impl.ui.widget.eventheader

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.meldalor.event.impl.R
import com.meldalor.subscription.commons.ui.data.EventSubscriptionState

/**
 * The toolbar's follow button, as the event fragment uses it: shown while the event can
 * be followed, marked when it is, and handing its state to the click listener.
 */
class EventSubscriptionMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var state: EventSubscriptionState = EventSubscriptionState.Disabled

    init {
        setText(R.string.event_menu_subscription)
        visibility = GONE
    }

    fun setOnSubscriptionClickListener(listener: (EventSubscriptionState) -> Unit) {
        setOnClickListener { listener(state) }
    }

    fun acceptState(state: EventSubscriptionState) {
        this.state = state
        visibility = if (state is EventSubscriptionState.Available) VISIBLE else GONE
        isSelected = (state as? EventSubscriptionState.Available)?.subscription?.subscriptionType
            ?.let { it != com.meldalor.core.api.data.EventSubscriptionType.NO_FAVORITE } ?: false
    }
}
