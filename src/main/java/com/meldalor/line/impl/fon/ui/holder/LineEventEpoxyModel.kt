/*
 * Epoxy model that binds a LineClassicEventVO to a LineClassicEventWidget. On each bind it wires
 * the row click, sub-event clicks, clock and score-change animation callback, and on unbind it
 * releases the widget's resources. The clock and animation callback are left out of the model's
 * hash, so replacing only them does not mark the model as changed.
 */
package com.meldalor.line.impl.fon.ui.holder

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.solrerix.ui.core.common.ext.setBackgroundColorAttr
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.ui.holder.base.KotlinEpoxyHolder
import com.meldalor.core.sportbook.api.scorechange.domain.ScoreChangeOnAnimationEndCallback
import com.meldalor.line.impl.fon.R
import com.meldalor.line.impl.fon.ui.vo.LineClassicEventVO
import com.meldalor.line.impl.fon.ui.widget.LineClassicEventWidget

abstract class LineEventEpoxyModel : EpoxyModelWithHolder<LineEventEpoxyModel.Holder>() {

    class Holder : KotlinEpoxyHolder() {
        val widget by bind<LineClassicEventWidget>(R.id.widget)
    }

    override fun getDefaultLayout(): Int = R.layout.vh_line_event

    @EpoxyAttribute
    lateinit var viewObject: LineClassicEventVO

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var clock: IClock

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var onAnimationEndCallback: ScoreChangeOnAnimationEndCallback

    @EpoxyAttribute
    lateinit var onClickListener: (Int) -> Unit

    @EpoxyAttribute
    lateinit var onSubEventsClickListener: (Int, Int, Boolean) -> Unit

    override fun bind(holder: Holder) {
        // isClickable is read when the tap happens, so a non-clickable event swallows it and never
        // reaches onClickListener.
        holder.widget.setOnWidgetClickListener {
            if (viewObject.isClickable) {
                onClickListener.invoke(viewObject.eventId)
            }
        }
        holder.widget.setOnSubEventsClickListener(onSubEventsClickListener)
        // The widget gets the clock before acceptState applies the view object and animation
        // callback.
        holder.widget.init(clock)
        holder.widget.acceptState(viewObject, onAnimationEndCallback)
        // Both branches set a background, so a recycled widget never keeps the ripple from an
        // earlier clickable event.
        if (viewObject.isClickable) {
            holder.widget.setBackgroundResource(R.drawable.ripple_bg_color_bg_content_100)
        } else {
            holder.widget.setBackgroundColorAttr(R.attr.color_bg_content_100)
        }
    }

    override fun unbind(holder: Holder) {
        holder.widget.releaseResources()
    }
}
