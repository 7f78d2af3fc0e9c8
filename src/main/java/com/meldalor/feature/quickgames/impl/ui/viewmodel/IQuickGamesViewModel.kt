package com.meldalor.feature.quickgames.impl.ui.viewmodel

import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.impl.fon.web.ui.viewmodel.IWebViewModel
import com.meldalor.feature.tabbar.api.ui.ITabbarVMDelegate
import com.meldalor.quickgames.api.ui.data.QuickGamesPayload

/** The quick games' web lobby: the web page's model with the tab bar and the address to open. */
interface IQuickGamesViewModel : IWebViewModel, ITabbarVMDelegate {

    /** Each address of the payload's lobby, once it is known. */
    val openUrlEvent: SingleLiveEvent<String>

    /** Asks for the address of the payload's lobby (once per view model). */
    fun init(payload: QuickGamesPayload)
}
