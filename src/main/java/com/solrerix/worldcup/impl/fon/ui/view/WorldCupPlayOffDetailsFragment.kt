/*
 * Shows a play-off screen as a vertical sticky-header list whose rows are horizontally scrolling
 * lists, re-rendered from each view model state. createUi binds the views, then setupUi wires the
 * close button, the footer delegate and the observers for routing and state. Every row is
 * registered as it is created and shares one scroll listener. The listener copies the scrolled
 * row's position and edge to the other rows and reports the visible page range to the view model.
 * The last copied position and offset stay in fields, so rows created later start already aligned.
 */
package com.solrerix.worldcup.impl.fon.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.worldcup.api.ui.data.WorldCupPlayOffDetailsPayload
import com.solrerix.worldcup.impl.fon.R
import com.solrerix.worldcup.impl.fon.ui.data.PlayOffPageScrollRequest
import com.solrerix.worldcup.impl.fon.ui.viewmodel.IWorldCupPlayOffDetailsViewModel
import com.solrerix.worldcup.impl.fon.ui.viewmodel.WorldCupPlayOffDetailsViewModel
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.ui.widget.epoxy.CustomEpoxyRecyclerView
import com.meldalor.core.commons.ui.widget.epoxy.stickyheader.StickyHeaderEpoxyRecyclerView
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.navigation.api.domain.IIntentHandler
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.reflect.KClass

@AndroidEntryPoint
class WorldCupPlayOffDetailsFragment : AbstractPlayOffDetailsFragment<IWorldCupPlayOffDetailsViewModel>() {

    @Inject
    lateinit var clock: IClock
    @Inject
    lateinit var intentHandler: IIntentHandler

    private lateinit var footerViewDelegate: IFooterViewDelegate

    /**
     * Every row passed to setupRecyclerView; being a set, a row handed over twice is kept once,
     * and it is emptied in onDestroyView.
     */
    private val recyclerViewRows = mutableSetOf<CustomEpoxyRecyclerView>()
    /**
     * Stays -1 until a row scrolls, which blocks restoring in setupRecyclerView; set by the scroll
     * listener to the scrolled row's first visible item.
     */
    private var firstVisiblePosition = -1
    /**
     * Right edge in pixels of the scrolled row's first visible child, taken with its decorations;
     * -1 means nothing recorded yet.
     */
    private var offset = -1

    private lateinit var itemsRv: StickyHeaderEpoxyRecyclerView
    private lateinit var closeButton: ImageView

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.f_world_cup_play_off, container, false)
        closeButton = view.findViewById(R.id.close_button)
        itemsRv = view.findViewById(R.id.items_rv)

        return view
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        closeButton.setOnClickListener { router.back() }
        footerViewDelegate = FooterViewDelegate(
            viewModel,
            null,
            router,
            rxScopeProvider,
            intentHandler,
            requireContext(),
            role,
            viewLifecycleOwner
        )
        // Closes this screen first, so the target is opened from the previous screen rather than
        // on top of this one.
        viewModel.routingEvent.observe(viewLifecycleOwner) {
            router.back()
            router.openScreen(it)
        }
        viewModel.state.observe(viewLifecycleOwner) {
            updateItems(it.items)
            // A null screenData leaves every row's scroll position untouched.
            it.screenData?.let(::scrollToPosition)
        }
    }

    private fun updateItems(models: List<IViewObject>) {
        itemsRv.withModelsSupportingSticky {
            renderPlayOffItems(
                items = models,
                onRetry = ::onRetryCallback,
                onRowCreated = ::setupRecyclerView
            )
        }
    }

    private fun onRetryCallback(vo: ProblemStateVO) {
        viewModel.onStart()
    }

    private fun scrollToPosition(scrollRequest: PlayOffPageScrollRequest) {
        if (!scrollRequest.shouldScrollToSelectedPage) return

        // Each registered row gets its own smooth scroll to the same page, with the shared
        // listener detached while the scroll is started and attached again afterwards.
        recyclerViewRows.forEach { recyclerView ->
            recyclerView.removeOnScrollListener(scrollListener)
            (recyclerView.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
                val smoothScroller = object : LinearSmoothScroller(requireContext()) {
                    // Aligns the target page's start edge with the row's start edge when the
                    // scroll ends.
                    override fun getHorizontalSnapPreference(): Int = SNAP_TO_START
                }
                smoothScroller.targetPosition = scrollRequest.selectedPage.position
                layoutManager.startSmoothScroll(smoothScroller)
            }
            recyclerView.addOnScrollListener(scrollListener)
        }
    }

    /**
     * Called by renderPlayOffItems for each row it creates.
     */
    private fun setupRecyclerView(recyclerView: CustomEpoxyRecyclerView) {
        recyclerView.setHasFixedSize(true)
        // Turns off item change animations for the row.
        recyclerView.itemAnimator = null
        (recyclerView.layoutManager as? LinearLayoutManager)?.takeIf { firstVisiblePosition > 0 && offset > 0 }
            ?.run {
                scrollToPositionWithOffset(firstVisiblePosition + 1, offset)
            }
        recyclerViewRows.add(recyclerView)
        recyclerView.addOnScrollListener(scrollListener)
    }

    override fun onDestroyView() {
        // The position and offset fields are kept, so rows built for a recreated view can still
        // restore alignment.
        recyclerViewRows.forEach { it.removeOnScrollListener(scrollListener) }
        recyclerViewRows.clear()
        super.onDestroyView()
    }

    override val viewModelClass: KClass<out ViewModel>
        get() = WorldCupPlayOffDetailsViewModel::class

    // Keeps all horizontal rows aligned with the one being scrolled and reports the visible page range
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return

            val newFirstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
            val firstChild = layoutManager.getChildAt(0) ?: return
            // Because the next item begins at this edge, position + 1 with this offset rebuilds
            // the same layout in other rows.
            val newOffset = layoutManager.getDecoratedRight(firstChild)

            recyclerViewRows.forEach { rv ->
                if (recyclerView != rv) {
                    (rv.layoutManager as? LinearLayoutManager)?.let { lm ->
                        this@WorldCupPlayOffDetailsFragment.firstVisiblePosition = newFirstVisiblePosition
                        this@WorldCupPlayOffDetailsFragment.offset = newOffset
                        // Only the other rows are moved; the scrolled row itself is skipped.
                        lm.scrollToPositionWithOffset(newFirstVisiblePosition + 1, newOffset)
                    }
                }
            }
            // Prefers the fully visible range and falls back to partly visible items when no item
            // is fully shown, which happens when a page is wider than the row; the same holds for
            // the last position.
            val selectedFirstPosition = layoutManager.findFirstCompletelyVisibleItemPosition().takeIf { it != -1 } ?: layoutManager.findFirstVisibleItemPosition()
            val selectedLastPosition = layoutManager.findLastCompletelyVisibleItemPosition().takeIf { it != -1 } ?: layoutManager.findLastVisibleItemPosition()
            viewModel.selectPage(selectedFirstPosition, selectedLastPosition)
        }
    }

    companion object {
        /**
         * Creates the fragment with the payload attached through addPayload.
         */
        fun instantiate(payload: WorldCupPlayOffDetailsPayload): WorldCupPlayOffDetailsFragment =
            WorldCupPlayOffDetailsFragment().addPayload(payload)
    }
}
