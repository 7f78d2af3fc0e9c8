/*
 * Builds the Epoxy models of the world cup screens and holds the small adapters the schedule
 * fragment passes on. scheduleModels walks the schedule's items in order, turns each into one
 * widget and wires taps to the fragment's view model and footer delegate. The group stage list
 * reuses problemStateModels and sponsorLoadingModels. addOnDiffResultListener attaches a one-shot
 * callback to the controller's next finished build.
 */
package com.solrerix.worldcup.impl.fon.ui.view

import com.airbnb.epoxy.DiffResult
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.OnModelBuildFinishedListener
import com.solrerix.worldcup.impl.fon.ui.viewmodel.IWorldCupScheduleDetailsViewModel
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewFilterItemVO
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewVO
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupProblemStateWidget_
import com.meldalor.betting.impl.ui.widget.BetBottomSheet
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.ui.widget.epoxy.stickyheader.StickyHeaderEpoxyController
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingWidget_
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.meldalor.core.uikit.widgets.footer.FooterVO
import com.meldalor.core.uikit.widgets.footer.FooterWidget_
import com.meldalor.line.impl.fon.ui.holder.LineDateGroupWidget_
import com.meldalor.line.impl.fon.ui.holder.table.LineTableEventWidget_
import com.meldalor.line.impl.fon.ui.vo.LineDateGroupVO
import com.meldalor.line.impl.fon.ui.vo.table.LineTableEventVO
import com.meldalor.restrictions.api.fon.domain.data.LimitationVO

/** The full schedule's rows: date groups pinned on top, the events, dividers and the footer. */
internal fun StickyHeaderEpoxyController.scheduleModels(
    state: WorldCupOverviewVO.Schedule,
    fragment: WorldCupScheduleDetailsFragment,
) {
    // Read once per build; every event and quote listener below is bound to this instance.
    val viewModel = fragment.viewModel
    state.worldCupScheduleVO.items.forEachIndexed { index, item ->
        when (item) {
            is LineDateGroupVO -> {
                LineDateGroupWidget_()
                    .id(item.id)
                    .viewObject(item)
                    .addTo(this)
                // The item's index stands for the adapter position of the model just added. That
                // holds only while each earlier item added exactly one model and nothing came
                // before the schedule in this controller.
                markPositionAsStickyHeader(index)
            }
            is LineTableEventVO -> LineTableEventWidget_()
                .id(item.id)
                .viewObject(item)
                .onAnimationEndCallback { }
                .clock(fragment.clock)
                .eventClickListener(viewModel::selectEvent)
                .quoteClickListener(viewModel::selectQuote)
                .addTo(this)
            is DividerVO -> DividerWidget_()
                .id(item.id)
                .acceptState(item)
                .addTo(this)
            is FooterVO -> FooterWidget_()
                .id(item.id)
                .viewObject(item)
                .onFooterRollClickListener(fragment.footerViewDelegate::onFooterRollClick)
                .onPhoneButtonClickListener(fragment.footerViewDelegate::onPhoneOrEmailButtonClick)
                .onEmailButtonClickListener(fragment.footerViewDelegate::onPhoneOrEmailButtonClick)
                .onLinkClickListener(fragment.footerViewDelegate::onLinkClickListener)
                .addTo(this)
        }
    }
}

/**
 * One problem state widget, keyed by the state's own id; the group stage list calls this too.
 */
internal fun EpoxyController.problemStateModels(state: ProblemStateVO) {
    WorldCupProblemStateWidget_()
        .id(state.id)
        .acceptState(state)
        .addTo(this)
}

/**
 * One sponsor loading placeholder, keyed by the state's own id.
 */
internal fun EpoxyController.sponsorLoadingModels(state: SponsorLoadingVO) {
    SponsorLoadingWidget_()
        .id(state.id)
        .viewObject(state)
        .addTo(this)
}

/**
 * A chip tap passes its item straight to the view model's selectFilter.
 */
internal fun filterSelectionListener(viewModel: IWorldCupScheduleDetailsViewModel): (WorldCupOverviewFilterItemVO) -> Unit =
    viewModel::selectFilter

/**
 * Forwards each restriction flag to the given bet sheet's onRestrictionChanged.
 */
internal fun betSheetRestrictionHandler(betBottomSheet: BetBottomSheet): (Boolean) -> Unit =
    betBottomSheet::onRestrictionChanged

/** Every limitation is shown in the bet sheet's restriction widget, and it may always show. */
internal val restrictionResultHandler: (LimitationVO<*, *>) -> Boolean = { true }

/**
 * Returns true on every call, with no condition checked.
 */
internal val restrictionCloseHandler: () -> Boolean = { true }

/** Calls [listener] once, after the models being built now are applied to the list. */
internal fun EpoxyController.addOnDiffResultListener(listener: (DiffResult) -> Unit) {
    addModelBuildListener(object : OnModelBuildFinishedListener {
        override fun onModelBuildFinished(result: DiffResult) {
            // Removed before the callback runs, so neither a build the callback itself requests
            // nor an exception it throws can make it fire a second time.
            removeModelBuildListener(this)
            listener(result)
        }
    })
}
