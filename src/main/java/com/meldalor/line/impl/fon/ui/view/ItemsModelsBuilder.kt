/*
 * Maps a flat list of view objects onto Epoxy models for a controller that supports two levels of
 * sticky headers, picking the model type from the item's class in a when block; an item of any
 * class not listed gets no model. Tournament headers mark their index as a sticky header, while
 * date groups and upcoming table headers mark theirs as sticky sub-headers. Click callbacks are
 * created around the fragment or its footer view delegate. After every item is handled, a scroll
 * action is queued for the next build.
 */
package com.meldalor.line.impl.fon.ui.view

import com.solrerix.ui.core.common.ext.doOnNextBuild
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.ui.widget.epoxy.stickyheader.DoubleStickyHeaderEpoxyController
import com.meldalor.core.impl.fon.ui.widget.ProblemStateWidget_
import com.meldalor.core.sportbook.commons.ui.vo.quotegroup.QuoteGroupVO
import com.meldalor.core.sportbook.commons.ui.vo.quotegroup.SubEventQuoteGroupVO
import com.meldalor.core.sportbook.impl.fon.quotes.holder.quotegroup.QuoteGroupEpoxyModel_
import com.meldalor.core.sportbook.impl.fon.quotes.holder.quotegroup.SubEventQuoteGroupEpoxyModel_
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingWidget_
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.meldalor.core.uikit.widgets.footer.FooterVO
import com.meldalor.core.uikit.widgets.footer.FooterWidget_
import com.meldalor.line.impl.fon.ui.holder.LineCollapseButtonEpoxyModel_
import com.meldalor.line.impl.fon.ui.holder.LineDateGroupWidget_
import com.meldalor.line.impl.fon.ui.holder.LineEventEpoxyModel_
import com.meldalor.line.impl.fon.ui.holder.LineSubEventEpoxyModel_
import com.meldalor.line.impl.fon.ui.holder.LineTournamentWidget_
import com.meldalor.line.impl.fon.ui.holder.table.LineSpecialTableEventWidget_
import com.meldalor.line.impl.fon.ui.holder.table.LineSpecialTableGroupWidget_
import com.meldalor.line.impl.fon.ui.holder.table.LineTableComplexTournamentHeaderWidget_
import com.meldalor.line.impl.fon.ui.holder.table.LineTableEventWidget_
import com.meldalor.line.impl.fon.ui.holder.table.LineTableSubEventWidget_
import com.meldalor.line.impl.fon.ui.holder.table.LineTableUpcomingHeaderWidget_
import com.meldalor.line.impl.fon.ui.vo.LineClassicEventVO
import com.meldalor.line.impl.fon.ui.vo.LineClassicSubEventVO
import com.meldalor.line.impl.fon.ui.vo.LineCollapseButtonVO
import com.meldalor.line.impl.fon.ui.vo.LineDateGroupVO
import com.meldalor.line.impl.fon.ui.vo.LineTournamentVO
import com.meldalor.line.impl.fon.ui.vo.table.LineSpecialTableEventVO
import com.meldalor.line.impl.fon.ui.vo.table.LineSpecialTableGroupEventVO
import com.meldalor.line.impl.fon.ui.vo.table.LineTableComplexTournamentHeaderVO
import com.meldalor.line.impl.fon.ui.vo.table.LineTableEventVO
import com.meldalor.line.impl.fon.ui.vo.table.LineTableSubEventVO
import com.meldalor.line.impl.fon.ui.vo.table.LineTableUpcomingHeaderVO

/**
 * scrollToPosition and tournamentID are only handed to the scroll action at the end of invoke, and
 * either may be null.
 */
internal class ItemsModelsBuilder(
  private val items: List<IViewObject>,
  private val fragment: LineFragment,
  private val scrollToPosition: Int?,
  private val tournamentID: Int?
) : (DoubleStickyHeaderEpoxyController) -> Unit {
  override fun invoke(withModelsSupportingDoubleSticky: DoubleStickyHeaderEpoxyController) {
    // The index is the position in items, not a count of added models, so sticky marks line up
    // with model positions only when no earlier item was skipped by the when block.
    items.forEachIndexed { index, item ->
      when (item) {
        is SponsorLoadingVO -> {
          SponsorLoadingWidget_()
            .id(item.id)
            .viewObject(item)
            .addTo(withModelsSupportingDoubleSticky)
        }

        is ProblemStateVO -> {
          // The retry callback reaches the fragment, so a problem state row can trigger a reload
          // without any other wiring here.
          ProblemStateWidget_()
            .id(item.id)
            .acceptState(item)
            .onRetryCallback(ProblemStateRetryCallback(fragment))
            .addTo(withModelsSupportingDoubleSticky)
        }

        is DividerVO -> {
          DividerWidget_()
            .id(item.id)
            .acceptState(item)
            .addTo(withModelsSupportingDoubleSticky)
        }

        is LineTournamentVO -> {
          // This model is keyed by tournamentID rather than a generic id, so the same tournament
          // keeps its identity across rebuilds. The sticky mark is set on the controller inside
          // apply, so it takes effect even though the model itself is unchanged.
          LineTournamentWidget_()
            .id(item.tournamentID)
            .acceptState(item)
            .onTournamentClickListener(TournamentClickCallback(fragment))
            .apply { withModelsSupportingDoubleSticky.markPositionAsStickyHeader(index) }
            .addTo(withModelsSupportingDoubleSticky)
        }

        is LineTableComplexTournamentHeaderVO -> {
          // The key comes from the nested tournament's ID. Two separate callbacks are bound: one
          // for the tournament header and one for local market taps, and this header also becomes
          // a first-level sticky header.
          LineTableComplexTournamentHeaderWidget_()
            .id(item.tournament.tournamentID)
            .acceptState(item)
            .onTournamentClickListener(ComplexTournamentClickCallback(fragment))
            .localMarketClickListener(LocalMarketClickCallback(fragment))
            .apply { withModelsSupportingDoubleSticky.markPositionAsStickyHeader(index) }
            .addTo(withModelsSupportingDoubleSticky)
        }

        is LineClassicEventVO -> {
          // Classic events share the fragment's animation-end callback and clock with table
          // events, and get separate callbacks for tapping the event and for tapping its
          // sub-events.
          LineEventEpoxyModel_()
            .id(item.id)
            .viewObject(item)
            .onAnimationEndCallback(fragment.onAnimationEndCallback)
            .clock(fragment.clock)
            .onClickListener(EventClickCallback(fragment))
            .onSubEventsClickListener(SubEventsClickCallback(fragment))
            .addTo(withModelsSupportingDoubleSticky)
        }

        is LineSpecialTableEventVO -> {
          LineSpecialTableEventWidget_()
            .id(item.id)
            .viewObject(item)
            .quoteClickListener(SpecialTableQuoteClickCallback(fragment))
            .addTo(withModelsSupportingDoubleSticky)
        }

        is LineSpecialTableGroupEventVO -> {
          LineSpecialTableGroupWidget_()
            .id(item.id)
            .viewObject(item)
            .addTo(withModelsSupportingDoubleSticky)
        }

        is LineTableUpcomingHeaderVO -> {
          // Upcoming headers in table layout are second-level sticky sub-headers, so they stick
          // below the current tournament header, not in its place.
          LineTableUpcomingHeaderWidget_()
            .id(item.id)
            .viewObject(item)
            .apply { withModelsSupportingDoubleSticky.markPositionAsStickySubHeader(index) }
            .addTo(withModelsSupportingDoubleSticky)
        }

        is LineTableEventVO -> {
          // Table events take three separate callbacks, for the event row, a single quote and the
          // expand control, plus the same animation and clock inputs as classic events.
          LineTableEventWidget_()
            .id(item.id)
            .viewObject(item)
            .onAnimationEndCallback(fragment.onAnimationEndCallback)
            .clock(fragment.clock)
            .eventClickListener(TableEventClickCallback(fragment))
            .quoteClickListener(TableQuoteClickCallback(fragment))
            .expandClickListener(TableExpandClickCallback(fragment))
            .addTo(withModelsSupportingDoubleSticky)
        }

        is LineTableSubEventVO -> {
          // Table sub-events bind only event and quote callbacks, and they have no expand control.
          LineTableSubEventWidget_()
            .id(item.id)
            .viewObject(item)
            .eventClickListener(TableSubEventClickCallback(fragment))
            .quoteClickListener(TableSubEventQuoteClickCallback(fragment))
            .addTo(withModelsSupportingDoubleSticky)
        }

        is QuoteGroupVO -> {
          // QuoteGroup and SubEventQuoteGroup models are both given the same
          // fragment.quoteSharedPool; only their click callbacks differ.
          QuoteGroupEpoxyModel_()
            .id(item.id)
            .viewObject(item)
            .pool(fragment.quoteSharedPool)
            .onQuoteClickListener(QuoteGroupClickCallback(fragment))
            .addTo(withModelsSupportingDoubleSticky)
        }

        is SubEventQuoteGroupVO -> {
          SubEventQuoteGroupEpoxyModel_()
            .id(item.id)
            .viewObject(item)
            .pool(fragment.quoteSharedPool)
            .onQuoteClickListener(SubEventQuoteGroupClickCallback(fragment))
            .addTo(withModelsSupportingDoubleSticky)
        }

        is LineClassicSubEventVO -> {
          LineSubEventEpoxyModel_()
            .id(item.id)
            .viewObject(item)
            .onClickListener(ClassicSubEventClickCallback(fragment))
            .addTo(withModelsSupportingDoubleSticky)
        }

        is LineCollapseButtonVO -> {
          LineCollapseButtonEpoxyModel_()
            .id(item.id)
            .viewObject(item)
            .onClickListener(CollapseButtonClickCallback(fragment))
            .addTo(withModelsSupportingDoubleSticky)
        }

        is LineDateGroupVO -> {
          // Date groups mark their index as a sticky sub-header, the same way as upcoming table
          // headers.
          LineDateGroupWidget_()
            .id(item.id)
            .viewObject(item)
            .apply { withModelsSupportingDoubleSticky.markPositionAsStickySubHeader(index) }
            .addTo(withModelsSupportingDoubleSticky)
        }

        is FooterVO -> {
          // Footer callbacks are bound to the fragment's footer view delegate
          FooterWidget_()
            .id(item.id)
            .viewObject(item)
            .onFooterRollClickListener(FooterRollClickCallback(fragment.footerViewDelegate))
            .onPhoneButtonClickListener(FooterPhoneClickCallback(fragment.footerViewDelegate))
            .onEmailButtonClickListener(FooterEmailClickCallback(fragment.footerViewDelegate))
            .onLinkClickListener(FooterLinkClickCallback(fragment.footerViewDelegate))
            .addTo(withModelsSupportingDoubleSticky)
        }
      }

    }

    // This is queued on every invoke, even when scrollToPosition and tournamentID are both null,
    // whereas the disciplines builder only queues a scroll when a position is present.
    withModelsSupportingDoubleSticky.doOnNextBuild(
      ScrollToItemOnNextBuild(scrollToPosition, tournamentID, fragment)
    )
  }
}
