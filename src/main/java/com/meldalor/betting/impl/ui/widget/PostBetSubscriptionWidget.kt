/*
 * Shows two switches after a bet, one subscribing to the event and one to the coupon, and reports
 * user toggles through callbacks set from outside. `acceptState` chooses which listener the event
 * switch uses, so a toggle reports `EVENT_PROCESS` for a live event or `EVENT_START` for an
 * upcoming one. It also sets the labels and the visibility of the event switch, and applies the
 * checked values without firing the listeners. The callbacks live in mutable fields that the
 * listener classes read at the moment they are invoked, so they can be registered before or after
 * `acceptState`.
 */
package com.meldalor.betting.impl.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout

import androidx.appcompat.widget.SwitchCompat

import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setCheckedWithoutTriggering
import com.meldalor.betting.commons.ui.vo.PostBetSubscriptionStateVO
import com.meldalor.betting.impl.fon.R
import com.meldalor.core.api.data.EventSubscriptionType

class PostBetSubscriptionWidget @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val subscribeToEventSwitch: SwitchCompat
    private val divider: View
    private val subscribeToCouponSwitch: SwitchCompat

    /**
     * The listener instances are kept as fields so that the exact object attached to a switch can
     * be handed to `setCheckedWithoutTriggering`.
     */
    private val subscribeToLiveEventSwitchListener = SubscribedToLiveEventOnCheckedChangeListener()
    private val subscribeToUpcomingEventSwitchListener = SubscribedToUpcomingEventOnCheckedChangeListener()
    private val subscribeToCouponSwitchListener = SubscribedToCouponOnCheckedChangeListener()

    /**
     * Both callbacks default to no-ops, so toggles made before a listener is registered are
     * dropped rather than failing.
     */
    private var onSubscribedToEventListener: (EventSubscriptionType, Boolean) -> Unit = { _, _ -> }
    private var onSubscribedToCouponListener: (Boolean) -> Unit = {}

    init {
        inflate(context, R.layout.v_post_bet_subscription, this)
        orientation = VERTICAL

        subscribeToEventSwitch = findViewById(R.id.subscribe_to_event_switch)
        divider = findViewById(R.id.divider)
        subscribeToCouponSwitch = findViewById(R.id.subscribe_to_coupon_switch)

        // The coupon listener is attached once here, while the event switch gets its listener only
        // in `acceptState`. Before the first `acceptState`, this class reports nothing for event
        // toggles.
        subscribeToCouponSwitch.setOnCheckedChangeListener(subscribeToCouponSwitchListener)
    }

    fun acceptState(state: PostBetSubscriptionStateVO) {
        // This has to run before the checked update below, so the listener passed to
        // `setCheckedWithoutTriggering` is the one actually attached.
        subscribeToEventSwitch.setOnCheckedChangeListener(
                if (state.isSubscriptionToLiveEvent) subscribeToLiveEventSwitchListener else subscribeToUpcomingEventSwitchListener
        )

        subscribeToEventSwitch.text = if (!state.isSubscriptionToLiveEvent) resources.getString(R.string.coupon_bet_success_subscribe_to_upcoming_event) else
            resources.getString(R.string.coupon_bet_success_subscribe_to_event2)

        subscribeToCouponSwitch.text = if (state.useBettingTermsV2) resources.getString(R.string.coupon_bet_success_subscribe_to_coupon_3) else
            resources.getString(R.string.coupon_bet_success_subscribe_to_coupon2)

        // The divider is shown and hidden together with the event switch. When that switch is
        // hidden, its checked value is left untouched.
        if (state.isSubscriptionToEventVisible) {
            if (state.isSubscriptionToLiveEvent)
                subscribeToEventSwitch.setCheckedWithoutTriggering(state.isSubscribedToEventChecked, subscribeToLiveEventSwitchListener)
            else
                subscribeToEventSwitch.setCheckedWithoutTriggering(state.isSubscribedToEventChecked, subscribeToUpcomingEventSwitchListener)

            if (!subscribeToEventSwitch.isVisible)
                subscribeToEventSwitch.visibility = View.VISIBLE

            if (!divider.isVisible)
                divider.visibility = View.VISIBLE
        } else {
            if (!subscribeToEventSwitch.isGone)
                subscribeToEventSwitch.visibility = View.GONE

            if (!divider.isGone)
                divider.visibility = View.GONE
        }

        // The coupon switch is always visible from this code's point of view, so its checked value
        // is applied on every call.
        subscribeToCouponSwitch.setCheckedWithoutTriggering(state.isSubscribedToCouponChecked, subscribeToCouponSwitchListener)
    }

    fun setOnSubscribedToEventListener(listener: (EventSubscriptionType, Boolean) -> Unit) {
        onSubscribedToEventListener = listener
    }

    fun setOnSubscribedToCouponListener(listener: (Boolean) -> Unit) {
        onSubscribedToCouponListener = listener
    }

    private inner class SubscribedToLiveEventOnCheckedChangeListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // A live event maps to `EVENT_PROCESS`, and the upcoming listener below maps to
            // `EVENT_START`. In both cases the new checked value is passed through.
            onSubscribedToEventListener.invoke(EventSubscriptionType.EVENT_PROCESS, isChecked)
        }
    }

    private inner class SubscribedToUpcomingEventOnCheckedChangeListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            onSubscribedToEventListener.invoke(EventSubscriptionType.EVENT_START, isChecked)
        }
    }

    private inner class SubscribedToCouponOnCheckedChangeListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            onSubscribedToCouponListener.invoke(isChecked)
        }
    }
}
