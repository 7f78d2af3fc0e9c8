package com.solrerix.bets.impl.ui.view

import com.airbnb.epoxy.EpoxyController
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.solrerix.bets.impl.ui.widget.filter.BetTypeFilterHeaderVO
import com.solrerix.bets.impl.ui.widget.filter.BetTypeFilterHeaderWidget_
import com.solrerix.bets.impl.ui.widget.filter.BetTypeFilterSingleVO
import com.solrerix.bets.impl.ui.widget.filter.BetTypeFilterSingleWidget_

/** The filter screen's rows: the heading, the dividers and the bet types (a tap picks one). */
internal fun List<IViewObject>.buildItemModels(fragment: BettingHistoryFilterFragment): EpoxyController.() -> Unit = {
    this@buildItemModels.forEachIndexed { index, item ->
        when (item) {
            is BetTypeFilterHeaderVO -> BetTypeFilterHeaderWidget_()
                .id("header_$index")
                .viewObject(item)
                .addTo(this)
            is BetTypeFilterSingleVO -> BetTypeFilterSingleWidget_()
                .id(item.view_id)
                .viewObject(item)
                .onFilterClickListener { fragment.viewModel.selectFilter(it) }
                .addTo(this)
            is DividerVO -> DividerWidget_()
                .id(item.id)
                .acceptState(item)
                .addTo(this)
        }
    }
}
