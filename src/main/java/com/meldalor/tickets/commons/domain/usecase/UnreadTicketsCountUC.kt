package com.meldalor.tickets.commons.domain.usecase

import com.jakewharton.rxrelay2.BehaviorRelay
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.tickets.api.domain.repository.ITicketsRepository
import com.meldalor.tickets.api.domain.usecase.IUnreadTicketsCountUC
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import io.reactivex.Completable
import io.reactivex.Observable
import javax.inject.Inject

/**
 * The number of the client's tickets with unread answers, as the server counts them. Empty while
 * signed out, while the tickets are off in the config, and until the first count arrives; a failed
 * update keeps the last count the server gave.
 */
class UnreadTicketsCountUC @Inject constructor(
    private val appFeatures: IAppFeatures,
    appMetaInfo: IAppMetaInfo,
    private val sessionWatcher: ISessionController.Watcher,
    private val ticketsRepository: ITicketsRepository
) : IUnreadTicketsCountUC {

    private val rxCount = BehaviorRelay.createDefault<Optional<Int>>(None)

    override val rxUnreadTicketsCount: Observable<Optional<Int>> =
        Observable.combineLatest(sessionWatcher.rxIsSignedIn, rxCount) { isSignedIn, count ->
            if (isSignedIn && isEnabled) count else None
        }.distinctUntilChanged()

    private val isEnabled: Boolean
        get() = appFeatures.supportSettings.isTickets2Enabled

    override fun updateUnreadTicketsCountStream(): Completable =
        if (!sessionWatcher.isSignedIn || !isEnabled) {
            Completable.fromAction { rxCount.accept(None) }
        } else {
            ticketsRepository.getUnreadTicketIds(returnLastKnownValueOnFail = true)
                .doOnSuccess { instance ->
                    if (instance is FallibleInstance.Success) rxCount.accept(Some(instance.instance.count))
                }
                .ignoreElement()
        }
}
