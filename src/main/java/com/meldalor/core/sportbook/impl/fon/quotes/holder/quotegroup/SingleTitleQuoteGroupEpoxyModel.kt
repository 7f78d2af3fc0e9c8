/*
 * Draws one quote group with a single title. bind gives the widget the group's state and sets the
 * view object's drawable as the foreground of the root view, which must be a FrameLayout or the
 * cast throws. It then routes quote taps and keeps the outline in step with the view object.
 */
package com.meldalor.core.sportbook.impl.fon.quotes.holder.quotegroup

import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.meldalor.core.commons.ui.holder.base.KotlinEpoxyHolder
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.core.sportbook.commons.ui.vo.quotegroup.SingleTitleQuoteGroupVO
import com.meldalor.core.sportbook.impl.fon.R
import com.meldalor.core.sportbook.impl.fon.quotes.widget.quotegroup.SingleTitleQuoteGroupWidget

abstract class SingleTitleQuoteGroupEpoxyModel: EpoxyModelWithHolder<SingleTitleQuoteGroupEpoxyModel.Holder>() {

    lateinit var viewObject: SingleTitleQuoteGroupVO

    /**
     * This stays null unless the parent row passes one. Taps are then swallowed by a no-op lambda
     * in bind.
     */
    var onQuoteClickListener: ((Quote) -> Unit)? = null

    override fun getDefaultLayout(): Int = R.layout.vh_single_title_quote_group

    override fun bind(holder: Holder) {
        holder.widget.acceptState(viewObject.quoteGroupState)
        (holder.itemView as FrameLayout).foreground = ContextCompat.getDrawable(
            holder.itemView.context,
            viewObject.backgroundRes
        )
        // Falling back to a no-op means the widget always gets a fresh listener, so a recycled
        // widget never keeps a previous row's handler.
        holder.widget.setOnClickListener(onQuoteClickListener ?: { })
        // The outline is set only when it changes, which avoids redundant outline updates on
        // rebinds.
        if (holder.widget.outlineProvider != viewObject.outline) {
            holder.widget.outlineProvider = viewObject.outline
        }
    }

    class Holder: KotlinEpoxyHolder() {

        val widget by bind<SingleTitleQuoteGroupWidget<Quote>>(R.id.widget)

        override fun bindView(itemView: View) {
            super.bindView(itemView)
            // Clipping is turned on once here; bind only swaps which outline the widget is clipped
            // to.
            widget.clipToOutline = true
        }
    }
}
