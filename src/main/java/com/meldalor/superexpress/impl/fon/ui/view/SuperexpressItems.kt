package com.meldalor.superexpress.impl.fon.ui.view

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.ui.widget.epoxy.stickyheader.StickyHeaderEpoxyController
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingWidget_
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateWidget_
import com.meldalor.superexpress.impl.fon.domain.models.CompositeQuoteId
import com.meldalor.superexpress.impl.fon.ui.widget.SuperexpressEventVO
import com.meldalor.superexpress.impl.fon.ui.widget.SuperexpressEventWidget_
import com.meldalor.superexpress.impl.fon.ui.widget.SuperexpressHeaderVO
import com.meldalor.superexpress.impl.fon.ui.widget.SuperexpressHeaderWidget_
import com.meldalor.tax.api.domain.ui.delegate.ITaxInfoViewDelegate

/**
 * The superexpress screen's rows: the draw's header (pinned while its games scroll under it), a
 * row per game with its outcomes to pick, or the loading placeholder or the problem state in their
 * place. No superexpress row carries tax info, so
 * [taxInfoViewDelegate] has nothing to explain here.
 */
internal fun StickyHeaderEpoxyController.superexpressItems(
    items: List<IViewObject>,
    clock: IClock,
    @Suppress("UNUSED_PARAMETER") taxInfoViewDelegate: ITaxInfoViewDelegate,
    onQuoteClick: (CompositeQuoteId) -> Unit,
    onInfoClick: (String) -> Unit,
    onProblemStateButtonClick: (ProblemStateVO) -> Unit,
) {
    var position = 0
    items.forEach { item ->
        when (item) {
            is SuperexpressHeaderVO -> {
                SuperexpressHeaderWidget_()
                    .id("superexpress_header")
                    .viewObject(item)
                    .onInfoClickListener(onInfoClick)
                    .addTo(this)
                markPositionAsStickyHeader(position++)
            }
            is SuperexpressEventVO -> {
                SuperexpressEventWidget_()
                    .id("superexpress_event", item.eventPosition.toLong())
                    .viewObject(item)
                    .clock(clock)
                    .onQuoteClickListener(onQuoteClick)
                    .addTo(this)
                position++
            }
            is SponsorLoadingVO -> {
                SponsorLoadingWidget_()
                    .id(item.id ?: "superexpress_loading")
                    .viewObject(item)
                    .addTo(this)
                position++
            }
            is ProblemStateVO -> {
                ProblemStateWidget_()
                    .id(item.id)
                    .viewObject(item)
                    .onButtonClickListener(onProblemStateButtonClick)
                    .addTo(this)
                position++
            }
        }
    }
}
