/*
 * Polls client data versions and caches the latest result. Every request result, including None,
 * is pushed into a BehaviorRelay seeded with None. That relay backs both rxDataVersions and the
 * synchronous dataVersions snapshot. createIntervalStream ties polling to the session: while
 * signed in, it requests on each normal tick of a shared resettable timer, and while signed out,
 * it emits None once. Nothing runs until the returned streams are subscribed.
 */
package com.meldalor.core.versions.impl.fon.domain

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.client.api.domain.IClientController
import com.meldalor.core.client.api.domain.data.DataVersions
import com.meldalor.core.commons.async.RxResettableTimer
import com.meldalor.core.commons.ext.getInstanceOrNull
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.version.api.domain.IVersionsRepositoryRx
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject

internal class VersionsRepositoryRx @Inject constructor(
    private val clientController: IClientController,
    private val sessionWatcher: ISessionController.Watcher
) : IVersionsRepositoryRx {

    private val rxTimer = RxResettableTimer<Unit>(INTERVAL_MILLIS, true)

    override val rxDataVersions = BehaviorRelay.createDefault<Optional<DataVersions>>(None)

    override val dataVersions: DataVersions?
        get() = rxDataVersions.value?.toNullable()

    /**
     * distinctUntilChanged stops repeated session emissions with the same signed-in state from
     * restarting polling. switchMap disposes the timer stream and any in-flight request when that
     * state flips.
     */
    override fun createIntervalStream(): Observable<Optional<DataVersions>> = sessionWatcher.rxSessionInfo
        .map { it is Some }
        .distinctUntilChanged()
        .switchMap { isSignedIn ->
            if (isSignedIn) {
                rxTimer.createStream()
                    .ofType(RxResettableTimer.Event.NormalTick::class.java)
                    .flatMapSingle { requestVersions(true) }
            } else {
                requestVersions(false).toObservable()
            }
        }

    override fun requestNow(): Single<Optional<DataVersions>> {
        // The sign-in state is read when requestNow is called, not at subscription. Subscribing
        // also calls emitNow(true) on the timer that the interval streams share.
        return requestVersions(sessionWatcher.isSignedIn)
            .doOnSubscribe { rxTimer.emitNow(true) }
    }

    private fun requestVersions(isSignedIn: Boolean): Single<Optional<DataVersions>> {
        return when {
            isSignedIn -> clientController.getVersions()
                .map { versions -> versions.getInstanceOrNull().toOptional() }
            else -> Single.just<Optional<DataVersions>>(None)
        }.map { optValue -> optValue.also { rxDataVersions.accept(it) } }
    }

    companion object {
        /**
         * Ten seconds between polling ticks.
         */
        private const val INTERVAL_MILLIS = 10000L
    }
}
