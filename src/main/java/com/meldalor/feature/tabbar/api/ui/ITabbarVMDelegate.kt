package com.meldalor.feature.tabbar.api.ui

import androidx.lifecycle.LiveData
import com.solrerix.core.common.data.Optional

/**
 * The view-model side of the betting screens' tab bar: the screens' view models delegate to it and
 * hand themselves to [ITabbarViewDelegate.setUp].
 */
interface ITabbarVMDelegate {

    /** The markers of the profile tab (first) and the my-bets tab (second). */
    val markerData: LiveData<Pair<Boolean, Boolean>>

    /** The casino address; the casino tab needs a non-empty one. */
    val casinoUrl: LiveData<Optional<String>>

    /** Whether the web games (casino) screen shows the tab bar and the tab bar shows the casino. */
    val isTabbarEnabledInWebGames: LiveData<Boolean>
}
