/*
 * Epoxy model for one subscribed event row, backed by a widget found in
 * vh_event_subscription_event. On bind it picks a ripple or a flat background depending on whether
 * the view object is clickable. It then hands the widget its listeners and clock before passing it
 * the data. On unbind it asks the widget to release its resources.
 */
package com.meldalor.subscription.impl.ui.holder

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.solrerix.ui.core.common.ext.setBackgroundColorAttr
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.ui.holder.base.KotlinEpoxyHolder
import com.meldalor.core.sportbook.api.scorechange.domain.ScoreChangeOnAnimationEndCallback
import com.meldalor.subscription.commons.ui.data.EventSubscriptionState
import com.meldalor.subscription.commons.ui.vo.EventSubscriptionEventVO
import com.meldalor.subscription.impl.R
import com.meldalor.subscription.impl.ui.widget.EventSubscriptionEventWidget

/**
 * Each lateinit attribute must be set before bind runs; reading an unset one throws.
 */
abstract class EventSubscriptionEventEpoxyModel : EpoxyModelWithHolder<EventSubscriptionEventEpoxyModel.Holder>() {
    @EpoxyAttribute
    lateinit var viewObject: EventSubscriptionEventVO

    @EpoxyAttribute
    lateinit var clock: IClock

    @EpoxyAttribute
    lateinit var onAnimationEndCallback: ScoreChangeOnAnimationEndCallback

    @EpoxyAttribute
    lateinit var onClickListener: ((EventSubscriptionEventVO) -> Unit)

    @EpoxyAttribute
    lateinit var onSubscriptionClickListener: ((EventSubscriptionState.Available) -> Unit)

    override fun getDefaultLayout() = R.layout.vh_event_subscription_event

    override fun bind(holder: Holder) {
        // Only clickable rows get a ripple; the others get a plain theme-attribute background with
        // no touch feedback.
        if (viewObject.isClickable) {
            holder.itemView.setBackgroundResource(R.drawable.ripple_bg_color_bg_content_100)
        } else {
            holder.itemView.setBackgroundColorAttr(R.attr.color_bg_content_100)
        }
        holder.widget.onWidgetClickListener = onClickListener
        holder.widget.onSubscriptionClickListener = onSubscriptionClickListener
        // The widget receives the clock and the animation callback before and during acceptState,
        // so both are in place when the state is applied.
        holder.widget.init(clock)
        holder.widget.acceptState(viewObject, onAnimationEndCallback)
    }

    override fun unbind(holder: Holder) {
        // Pairs with bind: whatever init and acceptState set up on this widget is released here
        // when Epoxy unbinds the holder.
        holder.widget.releaseResources()
    }

    class Holder : KotlinEpoxyHolder() {
        val widget: EventSubscriptionEventWidget by bind(R.id.widget)
    }
}
