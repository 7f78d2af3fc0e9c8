/*
 * Runs after each update of the event pages. It reports visible content to the view model, applies
 * any pending page scroll, and then attaches the fragment's page observer once full content is
 * shown. The DiffResult argument itself is never read.
 */
package com.meldalor.event.impl.ui.view

import com.airbnb.epoxy.DiffResult
import com.meldalor.event.impl.ui.event.EventIncomingUiEvent
import com.meldalor.event.impl.ui.model.EventPagesState

internal class EventPagesCallback(
    private val pages: EventPagesState,
    private val fragment: EventFragment
): (DiffResult) -> Unit {

    override fun invoke(it: DiffResult) {

        if (pages.isFullContent) {
            fragment.viewModel.handleUiEvent(EventIncomingUiEvent.ContentVisible)
        }

        pages.pageScrollRequest
            ?.also { request ->
                if (fragment.viewPager.currentItem != request.pageIndex) {
                    fragment.viewPager.setCurrentItem(
                        request.pageIndex,
                        request.smoothScroll
                    )
                }
            }

        // Registration comes after the scroll, so the programmatic move in this same pass happens
        // before the observer is attached; the flag keeps the callback from being registered
        // twice.
        if (pages.isFullContent && !fragment.isViewPagerObserverRegistered) {
            fragment.viewPager.registerOnPageChangeCallback(fragment.viewPagerObserver)
            fragment.isViewPagerObserverRegistered = true
        }
    }
}
