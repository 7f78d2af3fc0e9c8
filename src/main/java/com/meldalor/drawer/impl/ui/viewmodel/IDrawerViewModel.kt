/*
 * Joins the app-update, host and sign-up delegate contracts with the side menu's own, so a single
 * view model object serves the screen for all of them; the screen observes the four streams below
 * and calls the methods on user actions.
 */
package com.meldalor.drawer.impl.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.appupdate.api.ui.delegate.IAppUpdateDrawerVMDelegate
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.core.quotes.api.domain.BetSellChangeOption
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.drawer.api.IDrawerHostVMDelegate
import com.meldalor.drawer.impl.ui.data.DrawerHeaderState
import com.meldalor.drawer.impl.ui.data.DrawerMenuState
import com.meldalor.drawer.impl.ui.data.DrawerTooltipState
import com.meldalor.drawer.impl.ui.data.DrawerTotalBetsProfitBubbleEvent
import com.meldalor.drawer.impl.ui.holder.DrawerEmailNotificationType
import com.meldalor.signup.api.ui.delegate.ISignUpVMDelegate

/** The side menu's view model as its screen sees it: the menu and header states and the menu's actions. */
interface IDrawerViewModel : IViewModel, IAppUpdateDrawerVMDelegate, IDrawerHostVMDelegate, ISignUpVMDelegate {
    /**
     * Being LiveData, each of these streams hands its latest value to a newly attached observer,
     * so a recreated view redraws the menu and header without asking again.
     */
    val drawerMenuState: LiveData<DrawerMenuState>
    val headerState: LiveData<DrawerHeaderState>
    val drawerTooltipState: LiveData<DrawerTooltipState>
    val showTotalBetsProfitBubbleEvent: SingleLiveEvent<DrawerTotalBetsProfitBubbleEvent>

    fun toggleSettings()

    fun onNewPolicy(policy: DrawerMenuItemPolicy)

    fun markPromoAsRead(noticeId: String?)

    fun setNewBetSellChangeOption(option: BetSellChangeOption)

    fun onEmailNotificationCloseClick(type: DrawerEmailNotificationType)

    fun updateTotalBetsProfitBubbleState(isVisible: Boolean)

    fun logout()
}
