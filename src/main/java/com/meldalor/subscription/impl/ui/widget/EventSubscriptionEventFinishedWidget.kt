/*
 * Inflates a finished-event row into itself and binds it from a view object. The remove button
 * reports the bound object's subscription to whichever listener was set last. The binding is kept
 * in a field, so the click handler, which is registered once at construction, acts on the latest
 * bound row.
 */
package com.meldalor.subscription.impl.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.meldalor.subscription.api.domain.data.EventSubscription
import com.meldalor.subscription.commons.ui.vo.EventSubscriptionFinishedEventVO
import com.meldalor.subscription.impl.R

/** Row of a followed event that has left the line: its teams and a button that stops following it. */
class EventSubscriptionEventFinishedWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var viewObject: EventSubscriptionFinishedEventVO? = null
    /**
     * Defaults to a no-op, so a click before a listener is set does nothing.
     */
    private var onRemoveClickListener: (EventSubscription) -> Unit = {}

    /**
     * Kotlin runs init blocks and property initializers in declaration order. This inflation must
     * stay above the findViewById properties below, or those lookups would run on an empty layout.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.v_event_subscription_event_finished, this, true)
    }

    private val team1TextView: TextView = findViewById(R.id.team1)
    private val team2TextView: TextView = findViewById(R.id.team2)

    init {
        findViewById<View>(R.id.remove_button).setOnClickListener {
            // Clicks before the first acceptState are ignored because viewObject is still null.
            viewObject?.let { onRemoveClickListener(it.subscription) }
        }
    }

    fun setOnRemoveClickListener(listener: (EventSubscription) -> Unit) {
        onRemoveClickListener = listener
    }

    fun acceptState(viewObject: EventSubscriptionFinishedEventVO) {
        this.viewObject = viewObject
        team1TextView.text = viewObject.teamName1[context]
        // The first team name is always set, resolved with the context. The second team goes
        // through setTextOrMakeGone, so its view follows that helper's rule for missing text.
        setTextOrMakeGone(team2TextView, viewObject.teamName2)
    }
}
