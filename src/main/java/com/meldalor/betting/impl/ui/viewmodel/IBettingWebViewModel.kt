package com.meldalor.betting.impl.ui.viewmodel

import com.meldalor.betting.impl.ui.delegate.IBettingWebBottomSheetVMDelegate
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsVMDelegate

/** The web betting page: its bet slip, sign-in bar, and the screens the page asks to open. */
interface IBettingWebViewModel : IViewModel, IBettingWebBottomSheetVMDelegate, IUnauthorizedControlsVMDelegate {

    /** A screen to open (an event tapped on the page). */
    val redirectEvent: SingleLiveEvent<BaseScreenPayload>

    /** An event tapped on the page ([json]: its web coupon item) opens the event page. */
    fun openEvent(json: String)
}
