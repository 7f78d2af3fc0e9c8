/*
 * Forwards every page that ViewPager2 selects to the fragment's view model as
 * OnPageSelectedBySwipe. Page changes made through setCurrentItem are reported the same way once
 * this callback is registered.
 */
package com.meldalor.event.impl.ui.view

import androidx.viewpager2.widget.ViewPager2

import com.meldalor.event.impl.ui.event.EventIncomingUiEvent

class EventViewPagerObserver(
    private val fragment: EventFragment
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        fragment.viewModel.handleUiEvent(
            EventIncomingUiEvent.OnPageSelectedBySwipe(
                position,
            )
        )
    }
}
