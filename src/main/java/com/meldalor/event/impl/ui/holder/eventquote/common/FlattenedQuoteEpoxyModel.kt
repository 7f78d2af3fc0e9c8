/*
 * Epoxy model that shows a FlattenedQuoteWidget of quotes in a row with 8dp rounded corners. The
 * holder sets up clipping once per created view, and bind then hands the view object's state, its
 * alpha and the click callback to the widget.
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
import com.meldalor.event.commons.ui.vo.eventquote.common.FlattenedQuoteVO
import com.meldalor.event.impl.R
import com.meldalor.event.impl.ui.widget.quotelist.FlattenedQuoteWidget

@EpoxyModelClass
internal abstract class FlattenedQuoteEpoxyModel: EpoxyModelWithHolder<FlattenedQuoteEpoxyModel.Holder>() {

    internal class Holder: KotlinEpoxyHolder() {
        val widget: FlattenedQuoteWidget<Quote> by bind(R.id.widget)

        override fun bindView(itemView: View) {
            super.bindView(itemView)

            // Unlike the table model, this rounds the whole item view, so the widget and anything
            // else in the layout are clipped together.
            itemView.clipToOutline = true
            itemView.outlineProvider = object : ViewOutlineProvider() {
                // Clips the item to rounded corners
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, itemView.dip(8).toFloat())
                }
            }
        }
    }

    override fun getDefaultLayout(): Int = R.layout.vh_flatten_quote

    /**
     * These attributes are kept out of the model hash, so diffing does not treat a new view object
     * or listener alone as a changed model.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var viewObject: FlattenedQuoteVO
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var onQuoteClickListener: (Quote) -> Unit

    override fun bind(holder: Holder) {
        holder.widget.setOnQuoteClickListener(onQuoteClickListener)
        holder.widget.acceptState(viewObject.state)
        holder.widget.alpha = viewObject.alpha
    }
}
