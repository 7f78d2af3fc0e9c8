/*
 * Binds a table header row in an Epoxy list by handing its state object to a header widget and
 * wiring the widget's UI events to the supplied listener.
 */
package com.meldalor.event.impl.ui.holder.eventquote

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.meldalor.core.commons.ui.holder.base.KotlinEpoxyHolder
import com.meldalor.event.commons.ui.vo.eventquote.EventTableHeaderVO
import com.meldalor.event.impl.R
import com.meldalor.event.impl.ui.event.EventIncomingUiEvent
import com.meldalor.event.impl.ui.widget.quotelist.EventCatalogTableHeaderWidget

internal abstract class EventTableHeaderEpoxyModel : EpoxyModelWithHolder<EventTableHeaderEpoxyModel.Holder>() {

    @EpoxyAttribute
    lateinit var viewObject: EventTableHeaderVO
    @EpoxyAttribute
    lateinit var uiEventListener: (EventIncomingUiEvent) -> Unit

    override fun getDefaultLayout() = R.layout.vh_event_table_header

    /**
     * Both steps run on every bind, so a recycled holder takes on the new model's state and
     * listener instead of keeping the previous ones.
     */
    override fun bind(holder: Holder) {
        holder.widget.acceptState(viewObject)
        holder.widget.uiEventCallback = uiEventListener
    }

    class Holder : KotlinEpoxyHolder() {
        val widget by bind<EventCatalogTableHeaderWidget>(R.id.widget)
    }
}
