package com.meldalor.betting.impl.ui.viewmodel

import com.meldalor.betting.impl.ui.delegate.IBettingWebBottomSheetVMDelegate
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.coupon.commons.domain.data.WebCouponItem
import com.meldalor.event.api.ui.data.EventPayload
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsVMDelegate
import com.google.gson.Gson
import com.google.gson.JsonParseException

import javax.inject.Inject

/** The web betting page's view model: the bet slip and sign-in bar delegates, and the page's event taps. */
class BettingWebViewModel @Inject constructor(
    scopesProvider: IScopesProvider,
    schedulerProvider: ISchedulerProvider,
    unauthorizedControlsVMDelegate: IUnauthorizedControlsVMDelegate,
    private val betDelegate: IBettingWebBottomSheetVMDelegate,
    private val gson: Gson
) : BaseViewModel(scopesProvider, schedulerProvider), IBettingWebViewModel,
    IBettingWebBottomSheetVMDelegate by betDelegate,
    IUnauthorizedControlsVMDelegate by unauthorizedControlsVMDelegate {

    override val redirectEvent = SingleLiveEvent<BaseScreenPayload>()

    override fun openEvent(json: String) {
        val item = try {
            gson.fromJson(json, WebCouponItem::class.java)
        } catch (e: JsonParseException) {
            null
        } ?: return
        redirectEvent.value = EventPayload(item.eventId)
    }

    override fun onCleared() {
        betDelegate.unregister()
        super.onCleared()
    }
}
