/*
 * Holds the banner list together with its auto-scroll mode: either off, or on with a show time in
 * milliseconds.
 */
package com.meldalor.loyalty.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject

data class BannersState(
    val banners: List<IViewObject>,
    val autoScrollState: BannersAutoScrollState
) {

    sealed class BannersAutoScrollState {

        object Disabled : BannersAutoScrollState()

        data class Enabled(val showTimeMillis: Long) : BannersAutoScrollState()

        companion object {

            /**
             * Default show time for Enabled: 3000 ms, that is 3 seconds.
             */
            const val DEFAULT_SHOW_TIME_MILLIS = 3000L

        }
    }

}
