package com.meldalor.webgames.impl.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.impl.fon.web.ui.viewmodel.IWebViewModel
import com.meldalor.feature.tabbar.api.ui.ITabbarVMDelegate
import com.meldalor.webgames.impl.ui.view.WebGamesSettings
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * The web games (casino) page: the web page's model with the tab bar, the page's title, the
 * screen orientation the game asks for and whether the screen is kept on.
 */
interface IWebGamesViewModel : IWebViewModel, ITabbarVMDelegate {

    val title: LiveData<IStringVO>

    /** An ActivityInfo screen orientation. */
    val requestedOrientation: LiveData<Int>

    val isNoSleepModeEnabled: LiveData<Boolean>

    /** The game's full-screen and orientation wishes. */
    fun updateSettings(settings: WebGamesSettings)

    /** Opens the casino's search page. */
    fun onSearchClick()

    fun updateNoSleepMode(isEnabled: Boolean)
}
