package com.solrerix.worldcup.impl.fon.ui.view

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.solrerix.app.di.FragmentGraph
import com.solrerix.worldcup.impl.fon.ui.viewmodel.IWorldCupPlayOffDetailsViewModel
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupProblemStateWidget_
import com.solrerix.worldcup.impl.fon.ui.widget.playoff.WorldCupPlayOffFiltersVO
import com.solrerix.worldcup.impl.fon.ui.widget.playoff.WorldCupPlayOffFiltersWidget_
import com.solrerix.worldcup.impl.fon.ui.widget.playoff.WorldCupPlayOffRowVO
import com.solrerix.worldcup.impl.fon.ui.widget.playoff.WorldCupPlayOffRowWidget_
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.core.commons.ui.widget.epoxy.CustomEpoxyRecyclerView
import com.meldalor.core.commons.ui.widget.epoxy.stickyheader.StickyHeaderEpoxyController
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.meldalor.core.uikit.widgets.footer.FooterVO
import com.meldalor.core.uikit.widgets.footer.FooterWidget_

/**
 * The base of the play-off details screens, with what Hilt's generated base adds (the fragment is
 * injected from its fragment graph when attached; its view models come from the registered
 * providers): it renders the details' rows, the round chips pinned on top, the rounds side by side
 * (each horizontal list handed to the screen to keep them scrolled together), the problem state with
 * its retry, the loading placeholder and the footer.
 */
abstract class AbstractPlayOffDetailsFragment<VM : IViewModel> : BaseFragment<VM>() {
    private var injected = false

    /** The clock of the matches' times, set by the fragment's injector. */
    lateinit var playOffClock: IClock

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            injected = true
            FragmentGraph.inject(this)
        }
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        FragmentGraph.viewModelFactory(this, super.getDefaultViewModelProviderFactory())

    protected fun StickyHeaderEpoxyController.renderPlayOffItems(
        items: List<IViewObject>,
        onRetry: (ProblemStateVO) -> Unit,
        onRowCreated: (CustomEpoxyRecyclerView) -> Unit,
    ) {
        val playOffViewModel = viewModel as IWorldCupPlayOffDetailsViewModel
        items.forEachIndexed { index, item ->
            when (item) {
                is WorldCupPlayOffFiltersVO -> {
                    WorldCupPlayOffFiltersWidget_()
                        .id(item.id)
                        .viewObject(item)
                        .onFilterClickListener { playOffViewModel.selectPage(it) }
                        .onRecyclerViewInitialized { onRowCreated(it) }
                        .addTo(this)
                    markPositionAsStickyHeader(index)
                }
                is WorldCupPlayOffRowVO -> WorldCupPlayOffRowWidget_()
                    .id(item.id)
                    .viewObject(item)
                    .clock(playOffClock)
                    .onEventClickListener { playOffViewModel.selectEvent(it) }
                    .onRecyclerViewInitialized { onRowCreated(it) }
                    .addTo(this)
                is ProblemStateVO -> WorldCupProblemStateWidget_()
                    .id(item.id)
                    .acceptState(item)
                    .onRetryCallback(onRetry)
                    .addTo(this)
                is SponsorLoadingVO -> sponsorLoadingModels(item)
                is DividerVO -> DividerWidget_()
                    .id(item.id)
                    .acceptState(item)
                    .addTo(this)
                is FooterVO -> FooterWidget_()
                    .id(item.id)
                    .viewObject(item)
                    .addTo(this)
            }
        }
    }
}
