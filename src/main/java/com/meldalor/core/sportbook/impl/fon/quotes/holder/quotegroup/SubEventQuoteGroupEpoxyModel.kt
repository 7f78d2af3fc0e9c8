/*
 * Binds a sub-event row. bind first attaches the shared pool, then sets the alpha, then rebuilds
 * the inner models from viewObject.subQuotes. Each single-title or multi-title group becomes its
 * own model, and each model gets the row's quote click listener. The holder configures the inner
 * horizontal list once, when it is created.
 */
package com.meldalor.core.sportbook.impl.fon.quotes.holder.quotegroup

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.airbnb.epoxy.EpoxyRecyclerView
import com.meldalor.core.commons.ui.holder.base.KotlinEpoxyHolder
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.core.sportbook.commons.ui.vo.quotegroup.MultiTitleQuoteGroupVO
import com.meldalor.core.sportbook.commons.ui.vo.quotegroup.SingleTitleQuoteGroupVO
import com.meldalor.core.sportbook.commons.ui.vo.quotegroup.SubEventQuoteGroupVO
import com.meldalor.core.sportbook.impl.fon.R

/**
 * A sub-event's quote groups in one horizontally scrolled row, drawn as the event's
 * [QuoteGroupEpoxyModel] row is: from the pool shared by the list's rows.
 */
abstract class SubEventQuoteGroupEpoxyModel : EpoxyModelWithHolder<SubEventQuoteGroupEpoxyModel.Holder>() {

    lateinit var viewObject: SubEventQuoteGroupVO

    /**
     * This must be set before bind. A pool that is already attached is left in place rather than
     * set again.
     */
    lateinit var pool: RecyclerView.RecycledViewPool

    var onQuoteClickListener: ((Quote) -> Unit)? = null

    override fun getDefaultLayout() = R.layout.vh_quote_group

    override fun bind(holder: Holder) {
        if (holder.widget.recycledViewPool != pool) {
            holder.widget.setRecycledViewPool(pool)
        }
        // Unlike the event row, the alpha here is assigned on every bind without first comparing
        // it.
        holder.widget.alpha = viewObject.alpha
        // For example, subQuotes [single id 5, multi id 6] become two inner items keyed by those
        // ids. Entries of any other type are skipped, so an empty or unmatched list leaves the row
        // blank.
        holder.widget.withModels {
            viewObject.subQuotes.forEach {
                if (it is SingleTitleQuoteGroupVO) {
                    SingleTitleQuoteGroupEpoxyModel_()
                        .id(it.id)
                        .onQuoteClickListener(onQuoteClickListener)
                        .viewObject(it)
                        .addTo(this)
                } else if (it is MultiTitleQuoteGroupVO) {
                    MultiTitleQuoteGroupEpoxyModel_()
                        .id(it.id)
                        .onQuoteClickListener(onQuoteClickListener)
                        .viewObject(it)
                        .addTo(this)
                }
            }
        }
    }

    class Holder : KotlinEpoxyHolder() {

        val widget by bind<EpoxyRecyclerView>(R.id.widget)

        override fun bindView(itemView: View) {
            super.bindView(itemView)
            // The inner list's size does not depend on its contents.
            widget.setHasFixedSize(true)
            widget.overScrollMode = View.OVER_SCROLL_NEVER
            // Without an animator, changed quotes are redrawn at once.
            widget.itemAnimator = null
            widget.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        }
    }
}
