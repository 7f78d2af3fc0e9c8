/*
 * Contract for the native quick-games lobby view model, which also takes on web view, tab bar and
 * unauthorized-controls behaviour. The screen calls loadQuickGames to fill quickGames, reports a
 * chosen alias through onQuickGameClicked, and gets one-shot view objects for opening a URL from
 * openUrlEvent.
 */
package com.meldalor.feature.quickgames.impl.nativelobbyui.view_model

import androidx.lifecycle.LiveData
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.impl.fon.web.ui.viewmodel.IWebViewModel
import com.meldalor.feature.tabbar.api.ui.ITabbarVMDelegate
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsVMDelegate

interface IQuickGamesNativeLobbyViewModel : IWebViewModel,
    ITabbarVMDelegate, IUnauthorizedControlsVMDelegate {

    val quickGames: LiveData<IViewObject>

    val openUrlEvent: SingleLiveEvent<IViewObject>

    fun loadQuickGames()

    fun onQuickGameClicked(alias: String)
}
