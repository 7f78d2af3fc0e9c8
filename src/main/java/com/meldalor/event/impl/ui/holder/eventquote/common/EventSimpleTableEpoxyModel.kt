/*
 * Epoxy model that shows an EventSimpleTableWidget of quotes inside a view with 8dp rounded
 * corners. The holder sets up clipping once per created view. On each bind, bind pushes the view
 * object's table state, its alpha and the click callback into the widget.
 */
package com.meldalor.event.impl.ui.holder.eventquote.common

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.solrerix.ui.core.common.ext.dip
import com.meldalor.core.commons.ui.holder.base.KotlinEpoxyHolder
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.event.commons.ui.vo.eventquote.common.EventSimpleTableVO
import com.meldalor.event.impl.R
import com.meldalor.event.impl.ui.widget.quotelist.table.EventSimpleTableWidget

@EpoxyModelClass
internal abstract class EventSimpleTableEpoxyModel: EpoxyModelWithHolder<EventSimpleTableEpoxyModel.Holder>() {

    internal class Holder: KotlinEpoxyHolder() {
        val widget: EventSimpleTableWidget<Quote> by bind(R.id.widget)

        override fun bindView(itemView: View) {
            super.bindView(itemView)

            // Clipping is set on the widget rather than on itemView, so only the widget's own
            // bounds are rounded.
            widget.clipToOutline = true
            widget.outlineProvider = object : ViewOutlineProvider() {
                // Clips the widget to rounded corners
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, itemView.dip(8).toFloat())
                }
            }
        }
    }

    override fun getDefaultLayout(): Int = R.layout.vh_event_simple_table

    /**
     * Both attributes are left out of the model's hash, so Epoxy's diffing does not treat a change
     * in them alone as a model change.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var viewObject: EventSimpleTableVO
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var onQuoteClickListener: (Quote) -> Unit

    override fun bind(holder: Holder) {
        holder.widget.setOnQuoteClickListener(onQuoteClickListener)
        holder.widget.acceptState(viewObject.tableState)
        holder.widget.alpha = viewObject.alpha
    }
}
