/*
 * Declares the contract for the event screen's view model. The fragment observes read-only
 * LiveData streams for header, toolbar, tabs, pages and subscription, and sends input back through
 * methods. It also inherits several delegate and use-case interaction interfaces, so one
 * implementation serves all of them. Data flows out through the LiveData properties and comes back
 * in through handleUiEvent, which the pager callbacks call.
 */
package com.meldalor.event.impl.ui.viewmodel

import androidx.lifecycle.LiveData

import com.solrerix.ui.core.common.vo.IImageVO
import com.meldalor.core.commons.data.TimerIndicatorInfo
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.event.api.domain.model.translationagent.audio.NoiseState
import com.meldalor.event.api.domain.usecase.IEventHeaderUC
import com.meldalor.event.api.ui.delegate.pippermission.IPictureInPicturePermissionVMDelegate
import com.meldalor.event.api.ui.state.EventHeaderState
import com.meldalor.event.api.ui.state.EventLandscapeState
import com.meldalor.event.api.ui.state.EventToolbarState
import com.meldalor.event.impl.ui.delegate.IEventBottomSheetBetVMDelegate
import com.meldalor.event.impl.ui.event.EventIncomingUiEvent
import com.meldalor.event.impl.ui.event.EventOutcomingUiEvent
import com.meldalor.event.impl.ui.model.EventCommonInfo
import com.meldalor.event.impl.ui.model.EventPagesState
import com.meldalor.event.impl.ui.model.EventSubmarketsState
import com.meldalor.event.impl.ui.model.EventTabsState
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.history.api.ui.event.CouponHistoryIncomingUiEvent
import com.meldalor.menu.item.type.api.IMenuStateVMDelegate
import com.meldalor.subscription.api.domain.data.EventSubscription
import com.meldalor.subscription.api.domain.usecase.IEventSubscriptionUC
import com.meldalor.subscription.commons.ui.data.EventSubscriptionState
import com.meldalor.subscription.commons.ui.delegate.IEventSubscriptionErrorNotificationVMDelegate
import com.meldalor.subscription.commons.ui.delegate.IEventSubscriptionNotificationVMDelegate
import com.meldalor.subscription.commons.ui.delegate.IResultSubscriptionNotificationVMDelegateRx
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsVMDelegate

interface IEventViewModel : IViewModel,
    IEventHeaderUC.Interaction,
    IEventSubscriptionUC.Interaction,
    IEventBottomSheetBetVMDelegate,
    IEventSubscriptionNotificationVMDelegate,
    IResultSubscriptionNotificationVMDelegateRx,
    IEventSubscriptionErrorNotificationVMDelegate,
    IUnauthorizedControlsVMDelegate,
    IMenuStateVMDelegate,
    IFooterVMDelegate,
    IPictureInPicturePermissionVMDelegate {

    val headerState: LiveData<EventHeaderState>
    val headerLandscapeState: LiveData<EventLandscapeState>
    val toolbarState: LiveData<EventToolbarState>
    val tabItems: LiveData<EventTabsState>
    val submarketState: LiveData<EventSubmarketsState>
    val lineTypeLiveState: LiveData<LineType>
    /**
     * EventPagesCallback reads this state: its full-content flag and optional scroll request drive
     * the pager after each update.
     */
    val pages: LiveData<EventPagesState>
    val requestedOrientation: LiveData<Int>
    /**
     * Outgoing events for the view, the counterpart of the incoming events passed to
     * handleUiEvent.
     */
    val uiEvent: LiveData<EventOutcomingUiEvent>
    val createTicketEvent: LiveData<String>

    val eventSubscription: LiveData<EventSubscriptionState>
    val eventCommonInfo: LiveData<EventCommonInfo>

    val favouriteTeamFlags: LiveData<List<IImageVO>>

    val updateInterval: LiveData<TimerIndicatorInfo>

    val noiseState: LiveData<NoiseState>

    fun fetch(lineType: LineType)
    /**
     * shouldShowNotification defaults to false, so a caller that passes only the subscription
     * requests no notification.
     */
    fun subscribeToEvent(subscription: EventSubscription, shouldShowNotification: Boolean = false)

    /**
     * Event-screen input such as ContentVisible and OnPageSelectedBySwipe arrives here, while the
     * overload below takes coupon history input.
     */
    fun handleUiEvent(event: EventIncomingUiEvent)
    fun handleUiEvent(event: CouponHistoryIncomingUiEvent)

    fun scrollToPosInCurrentTab(pos: Int)
}
