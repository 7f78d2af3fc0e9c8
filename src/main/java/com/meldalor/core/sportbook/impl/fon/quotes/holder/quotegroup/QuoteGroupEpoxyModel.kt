/*
 * Shows an event's quote groups as a horizontal inner list. bind attaches the inner
 * EpoxyRecyclerView to the shared view pool and applies the row's alpha. It then rebuilds the
 * inner models from viewObject.quoteGroups, picking the single-title or multi-title model by each
 * group's type and passing the same quote click listener to each one. The holder fixes the inner
 * list's layout and scrolling settings once, when it is created.
 */
package com.meldalor.core.sportbook.impl.fon.quotes.holder.quotegroup

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.meldalor.core.commons.ui.holder.base.KotlinEpoxyHolder
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.core.sportbook.commons.ui.vo.quotegroup.MultiTitleQuoteGroupVO
import com.meldalor.core.sportbook.commons.ui.vo.quotegroup.QuoteGroupVO
import com.meldalor.core.sportbook.commons.ui.vo.quotegroup.SingleTitleQuoteGroupVO
import com.meldalor.core.sportbook.impl.fon.R

abstract class QuoteGroupEpoxyModel: EpoxyModelWithHolder<QuoteGroupEpoxyModel.Holder>() {

    lateinit var viewObject: QuoteGroupVO

    /**
     * The pool is shared with other rows so that inner quote views can be reused between them.
     * Like viewObject, it must be set before bind.
     */
    lateinit var pool: RecyclerView.RecycledViewPool

    var onQuoteClickListener: ((Quote) -> Unit)? = null

    override fun getDefaultLayout() = R.layout.vh_quote_group

    override fun bind(holder: Holder) {
        // The pool is only swapped when it differs, so a holder that is already attached keeps its
        // pool.
        if (holder.widget.recycledViewPool != pool) {
            holder.widget.setRecycledViewPool(pool)
        }
        // The alpha is checked first, so an unchanged value is not reassigned on each rebind.
        if (holder.widget.alpha != viewObject.alpha) {
            holder.widget.alpha = viewObject.alpha
        }
        // The inner models are rebuilt on every bind, and ids taken from the view objects let the
        // inner list match items with the previous build. For example, groups [single id 1, multi
        // id 2] give two models, while a group of any other type adds nothing.
        holder.widget.withModels {
            viewObject.quoteGroups.forEach {
                if (it is SingleTitleQuoteGroupVO) {
                    SingleTitleQuoteGroupEpoxyModel_()
                        .id(it.id)
                        .onQuoteClickListener(onQuoteClickListener)
                        .viewObject(it)
                        .addTo(this)
                }
                else if (it is MultiTitleQuoteGroupVO) {
                    MultiTitleQuoteGroupEpoxyModel_()
                        .id(it.id)
                        .onQuoteClickListener(onQuoteClickListener)
                        .viewObject(it)
                        .addTo(this)
                }
            }
        }
    }

    class Holder: KotlinEpoxyHolder() {

        val widget by bind<EpoxyRecyclerView>(R.id.widget)

        override fun bindView(itemView: View) {
            super.bindView(itemView)
            // Only the content changes on rebinds, not the inner list's own size.
            widget.setHasFixedSize(true)
            widget.setOverScrollMode(View.OVER_SCROLL_NEVER)
            // With no item animator, quote updates appear at once instead of animating.
            widget.itemAnimator = null
            // The layout is horizontal and not reversed, so groups run from the start edge in list
            // order.
            widget.layoutManager = LinearLayoutManager(
                itemView.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        }
    }
}
