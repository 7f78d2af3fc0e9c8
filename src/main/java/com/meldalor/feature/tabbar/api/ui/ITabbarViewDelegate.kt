package com.meldalor.feature.tabbar.api.ui

import androidx.lifecycle.LifecycleOwner
import com.meldalor.core.commons.ui.widget.tabbar.TabbarWidget
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.navigation.api.IRouter

/**
 * Fills a screen's [TabbarWidget] from its [ITabbarVMDelegate] and opens the screen of the tab
 * pressed; [Tab.PROFILE] opens the side menu.
 */
interface ITabbarViewDelegate {

    enum class Tab {
        TOP,
        SPORT,
        MY_BETS,
        CASINO,
        QUICK_GAMES,
        SUPEREXPRESS,
        PROFILE,
    }

    /**
     * [preselectedTab] is the tab of the calling screen; pressing it again calls
     * [onSamePageClickCallback] where the tab supports it.
     */
    fun setUp(
        tabbarWidget: TabbarWidget,
        router: IRouter,
        drawerHostView: IDrawerHostView,
        preselectedTab: Tab,
        viewLifecycleOwner: LifecycleOwner,
        viewModel: ITabbarVMDelegate,
        onSamePageClickCallback: (() -> Unit)? = null,
    )
}
