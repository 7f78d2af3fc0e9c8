/*
 * Lists what the history fragment observes and calls: LiveData for the screen's state and its
 * one-off results, and methods for the user's actions. The footer, result subscription
 * notifications and the system push settings dialog come from the inherited delegate interfaces.
 */
package com.solrerix.bets.impl.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogVMDelegate
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.operations.impl.ui.data.ProfileProblemStateAction
import com.meldalor.subscription.commons.ui.delegate.IResultSubscriptionNotificationVMDelegateRx
import com.meldalor.tickets.api.ui.data.TicketPickResult
import com.solrerix.bets.impl.ui.data.BetStatusFilterState
import com.solrerix.bets.impl.ui.data.BetStatusFilterType
import com.solrerix.bets.impl.ui.data.BetTypeFilterState
import com.solrerix.bets.impl.ui.data.BetTypeFilterVO
import com.solrerix.bets.impl.ui.widget.main.BetHistoryVO

/** The bets history screen's view model, as its fragment sees it. */
interface IBettingHistoryViewModel :
    IViewModel,
    IFooterVMDelegate,
    IResultSubscriptionNotificationVMDelegateRx,
    ISystemPushSettingsDialogVMDelegate {

    /**
     * Either Hidden, or Shown with the status chips as FilterVO items.
     */
    val betStatusFiltersState: LiveData<BetStatusFilterState>
    val betTypeFilterState: LiveData<BetTypeFilterState>
    val items: LiveData<List<IViewObject>>
    val showBetDetailsInfoEvent: LiveData<List<IViewObject>>
    val redirectPayload: LiveData<BaseScreenPayload>
    val shouldShowBlockingProgress: LiveData<Boolean>
    val error: LiveData<IErrorData>
    val eventNotFoundError: LiveData<IErrorData>
    val onResultPicked: LiveData<Unit>

    /**
     * Receives the ProfileProblemStateAction set on an empty or error row, such as retry, reset
     * bet type or go to populars.
     */
    fun onProblemStateAction(action: ProfileProblemStateAction)
    fun onBetStatusFilterChanged(filter: BetStatusFilterType)
    fun onLoadingItemAppear()
    fun onBetDetailsInfoClosed()
    fun onBysonHistoryClicked()
    fun onCreateTicketClicked(pickResult: TicketPickResult)
    fun onCouponSubscribeClicked(marker: String, isSubscribed: Boolean)
    fun onEventClicked(eventID: Int)
    fun onBetTypeToggleFilterClicked()
    /**
     * BetTypeFilterVO.All, whose betType is null, stands for no type chosen.
     */
    fun onBetTypeFilterChanged(filter: BetTypeFilterVO)
    /**
     * Only rows built with isClickable set are meant to be tapped; new-history rows get it for
     * sport and lottery bets.
     */
    fun onBetHistoryClicked(betHistoryVO: BetHistoryVO)
}
