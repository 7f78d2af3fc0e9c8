/*
 * Holds which My Bets page is shown and exposes it as LiveData. The starting page is worked out
 * once on the IO scheduler, from the saved payload or else from the history and subscription
 * repositories, and is then set on the UI scheduler. Later changes come only through
 * selectPageType. Tab bar and menu state calls are forwarded to the injected delegates.
 */
package com.meldalor.feature.mybets.impl.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.deposit.bubble.api.IDepositBubbleVMDelegate
import com.meldalor.feature.tabbar.api.ui.ITabbarVMDelegate
import com.meldalor.history.api.domain.repository.IHistoryRepositoryRx
import com.meldalor.menu.item.type.api.IMenuStateVMDelegate
import com.meldalor.mybets.api.ui.data.MyBetsPageType
import com.meldalor.mybets.api.ui.data.MyBetsPayload
import com.meldalor.subscription.api.domain.repository.IEventSubscriptionRepository
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import kotlin.UninitializedPropertyAccessException
import javax.inject.Inject

class MyBetsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,

    private val eventsSubscriptionRepository: IEventSubscriptionRepository,
    private val historyRepository: IHistoryRepositoryRx,

    private val tabbarVMDelegate: ITabbarVMDelegate,
    private val menuStateVMDelegate: IMenuStateVMDelegate,

    private val depositBubbleVMDelegate: IDepositBubbleVMDelegate,
) : BaseViewModel(scopesProvider, schedulersProvider),
    IMyBetsViewModel,
    ITabbarVMDelegate by tabbarVMDelegate,
    IMenuStateVMDelegate by menuStateVMDelegate {

    /**
     * Stays null until the starting page resolves or selectPageType posts a value.
     */
    override val pageType = MutableLiveData<MyBetsPageType>()

    /**
     * The payload must be in the saved state under "payload", or construction fails. It is
     * declared above init, so it is set before getStartingPage reads it.
     */
    private val payload: MyBetsPayload = savedStateHandle.get("payload") ?: throw UninitializedPropertyAccessException("${MyBetsPayload::class.java.canonicalName} missing")

    init {
        if (pageType.value == null) {
            // The subscription goes into onClearDisposables, so a pending lookup is dropped when
            // the scope is cleared.
            getStartingPage()
                .observeOn(schedulersProvider.uiScheduler)
                .subscribe { type -> pageType.value = type }
                .addTo(scopesProvider.onClearDisposables)
        }
    }

    private fun getStartingPage(): Single<MyBetsPageType> {
        return Single.fromCallable {
            // An explicit defaultPageType always wins. Otherwise, with no history coupons and 3
            // subscriptions the result is Favorites, and with no coupons and 0 subscriptions it
            // falls back to History.
            payload.defaultPageType ?: when {
                historyRepository.historyCoupons.isNotEmpty() -> MyBetsPageType.History
                eventsSubscriptionRepository.subscriptionsCount > 0 -> MyBetsPageType.Favorites
                else -> MyBetsPageType.History
            }
        }.subscribeOn(schedulersProvider.ioScheduler)
    }

    override fun selectPageType(pageType: MyBetsPageType) {
        // postValue can be called from any thread, and the value reaches observers on the main
        // thread.
        this.pageType.postValue(pageType)
    }
}
