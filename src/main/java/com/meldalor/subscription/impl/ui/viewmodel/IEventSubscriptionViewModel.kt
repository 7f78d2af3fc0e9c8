/*
 * Declares the contract of the favourites screen's view model. It merges the bet sheet,
 * notification, error notification, use-case interaction, unauthorized-controls, score-change and
 * footer delegates into one type, and adds the rows to show plus the page's own actions. The rows
 * and the finished-events flag are mutable live data, so the implementation pushes new values into
 * them and the screen observes them.
 */
package com.meldalor.subscription.impl.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.core.sportbook.api.event.EventPrefetchInfo
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.core.sportbook.commons.ui.delegate.IScoreChangeStateDelegate
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.subscription.api.domain.data.EventSubscription
import com.meldalor.subscription.api.domain.usecase.IEventSubscriptionUC
import com.meldalor.subscription.commons.ui.delegate.IEventSubscriptionErrorNotificationVMDelegate
import com.meldalor.subscription.commons.ui.delegate.IEventSubscriptionNotificationVMDelegate
import com.meldalor.subscription.impl.ui.delegate.IEventSubscriptionBottomSheetBetVMDelegate
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsVMDelegate

/** The favourites page's view model: the followed events' rows and the page's actions. */
interface IEventSubscriptionViewModel :
    IViewModel,
    IEventSubscriptionBottomSheetBetVMDelegate,
    IEventSubscriptionNotificationVMDelegate,
    IEventSubscriptionErrorNotificationVMDelegate,
    IEventSubscriptionUC.Interaction,
    IUnauthorizedControlsVMDelegate,
    IScoreChangeStateDelegate,
    IFooterVMDelegate {
    /**
     * The rows to render; each update replaces the whole list.
     */
    val items: MutableLiveData<List<IViewObject>>
    /**
     * Whether any followed event has finished; it sits beside removeAllFinishedEvents, which acts
     * on those events.
     */
    val isAnyFinishedEventExist: MutableLiveData<Boolean>
    fun fetch()
    fun removeAllFinishedEvents()
    fun selectQuote(quote: Quote)
    fun onEventClick(prefetchInfo: EventPrefetchInfo)
    /**
     * shouldSubscribe chooses between following and unfollowing for the given subscription.
     */
    fun subscribeToEvent(subscriptionType: EventSubscription, shouldSubscribe: Boolean)
}
