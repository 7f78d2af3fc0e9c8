/*
 * Contract for a banner pager: init takes banner click and close callbacks, and the pager then
 * receives BannersState, a visibility flag for looping and a scrolling-callback removal call.
 */
package com.meldalor.loyalty.commons.ui.widget.banners

import com.meldalor.loyalty.commons.ui.vo.BannersState

interface IBannersViewPager {
    fun init(
        onBannerClickedCallback: (bannerId: String, position: Int, url: String, title: String?) -> Unit,
        onBannerCloseClickedCallback: (bannerId: String) -> Unit
    )

    fun handleLoop(isVisible: Boolean)
    fun acceptBannersState(bannersState: BannersState)
    fun removeScrollingCallbacks()
}
