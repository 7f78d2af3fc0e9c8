package com.meldalor.search.impl.fon.ui.view

import com.airbnb.epoxy.DiffResult
import com.airbnb.epoxy.OnModelBuildFinishedListener
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.ui.widget.epoxy.stickyheader.DoubleStickyHeaderEpoxyController
import com.meldalor.core.impl.fon.ui.widget.ProblemStateWidget_
import com.meldalor.core.sportbook.commons.ui.vo.quotegroup.QuoteGroupVO
import com.meldalor.core.sportbook.impl.fon.quotes.holder.quotegroup.QuoteGroupEpoxyModel_
import com.meldalor.core.ui.viewholder.EmptySearchVO
import com.meldalor.core.ui.viewholder.EmptySearchWidget_
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.meldalor.search.impl.fon.ui.holder.EventVO
import com.meldalor.search.impl.fon.ui.holder.EventWidget_
import com.meldalor.search.impl.fon.ui.holder.PlainHeaderEpoxyModel_
import com.meldalor.search.impl.fon.ui.holder.PlainHeaderVO
import com.meldalor.search.impl.fon.ui.holder.RecentQueryEpoxyModel_
import com.meldalor.search.impl.fon.ui.holder.RecentQueryVO

/**
 * Turns the search results into Epoxy models in list order, as the line's items builder does:
 * found events (tapped, they open), their quote rows (on the fragment's shared pool; a quote goes
 * to the bet slip), the problem states, the line of a search that found nothing, the section
 * titles, the recent queries (tapped, searched again) and the dividers. Once a build's diff is
 * applied the fragment's [SearchResultsUpdatedListener] runs. Items with no model
 * (tournament rows, the recent events' loading row) add none.
 */
internal fun searchResultsModels(
    items: List<IViewObject>,
    fragment: SearchFragment
): DoubleStickyHeaderEpoxyController.() -> Unit = {
    items.forEach { item ->
        when (item) {
            is EventVO -> EventWidget_()
                .id(item.id)
                .viewObject(item)
                .clock(fragment.clock)
                .onClickListener(fragment::onEventClickListener)
                .addTo(this)

            is QuoteGroupVO -> QuoteGroupEpoxyModel_()
                .id(item.id)
                .viewObject(item)
                .pool(fragment.quoteSharedPool)
                .onQuoteClickListener { quote -> fragment.onQuoteClickListener(quote) }
                .addTo(this)

            is ProblemStateVO -> ProblemStateWidget_()
                .id(item.id)
                .acceptState(item)
                .addTo(this)

            is EmptySearchVO -> EmptySearchWidget_()
                .id(item.id)
                .viewObject(item)
                .addTo(this)

            is PlainHeaderVO -> PlainHeaderEpoxyModel_()
                .id(item.id)
                .viewObject(item)
                .addTo(this)

            is RecentQueryVO -> RecentQueryEpoxyModel_()
                .id(item.id)
                .viewObject(item)
                .onClickListener(fragment::onRecentQueryClickListener)
                .addTo(this)

            is DividerVO -> DividerWidget_()
                .id(item.id)
                .acceptState(item)
                .addTo(this)
        }
    }
    // Once: the listener runs for this build's diff only.
    val controller = this
    addModelBuildListener(object : OnModelBuildFinishedListener {
        override fun onModelBuildFinished(result: DiffResult) {
            controller.removeModelBuildListener(this)
            SearchResultsUpdatedListener(fragment)(result)
        }
    })
}
