package com.meldalor.feature.tabbar.impl.fon.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.feature.chat.api.domain.usecase.IChatUnreadMessagesCountUC
import com.meldalor.feature.tabbar.api.ui.ITabbarVMDelegate
import com.meldalor.history.api.domain.usecase.IUnreadCalculatedCouponsCount
import com.meldalor.tickets.api.domain.usecase.IUnreadTicketsCountUC
import com.meldalor.webgames.api.domain.usecase.IWebGamesUC
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.combineLatest
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables

/**
 * The tab bar's state for one screen's view model. The casino tab is offered when the config
 * enables the casino; its address follows the web games' casino URL. While the tab bar watches
 * [markerData] (the view delegate rebuilds the tabs on each emission), the casino URL and the
 * session are followed: [casinoUrl] is updated before each marker emission, so the rebuilt tab
 * list sees the current address (the web games start with the last one they built, none at first,
 * so the tabs show at once), and every sign-in or sign-out rebuilds the tabs. The profile tab is
 * marked while there are unread chat messages or tickets, the my-bets tab while there are unread
 * calculated coupons, as the side menu counts them.
 */
class TabbarVMDelegate(
    private val sessionWatcher: ISessionController.Watcher,
    private val webGamesUC: IWebGamesUC,
    appFeatures: IAppFeatures,
    private val schedulersProvider: ISchedulerProvider,
    private val chatUnreadMessagesCountUC: IChatUnreadMessagesCountUC,
    private val unreadTicketsCountUC: IUnreadTicketsCountUC,
    private val unreadCalculatedCouponsCount: IUnreadCalculatedCouponsCount,
) : ITabbarVMDelegate {

    override val casinoUrl = MutableLiveData<Optional<String>>()

    override val isTabbarEnabledInWebGames: LiveData<Boolean> = MutableLiveData(appFeatures.casino.isEnabled)

    override val markerData: LiveData<Pair<Boolean, Boolean>> = object : LiveData<Pair<Boolean, Boolean>>() {
        private var disposable: Disposable? = null

        override fun onActive() {
            disposable = Observables.combineLatest(
                webGamesUC.rxCasinoUrl,
                sessionWatcher.rxIsSignedIn,
                chatUnreadMessagesCountUC.rxUnreadMessagesCount,
                unreadTicketsCountUC.rxUnreadTicketsCount,
                unreadCalculatedCouponsCount.rxUnreadHistoryCouponsCount,
            )
                .observeOn(schedulersProvider.uiScheduler)
                .subscribe { (url, _, unreadChatMessages, unreadTickets, unreadCoupons) ->
                    casinoUrl.value = url
                    value = Pair(
                        listOfNotNull(unreadChatMessages.toNullable(), unreadTickets.toNullable()).sum() > 0,
                        (unreadCoupons.toNullable() ?: 0) > 0
                    )
                }
        }

        override fun onInactive() {
            disposable?.dispose()
            disposable = null
        }
    }
}
