/*
 * Implements the session-restriction use case with two independent mechanisms. The first is a
 * restriction timer that broadcasts a fixed "session_restricted_receiver" PendingIntent once the
 * allowed session duration has elapsed. The second is a privately owned GliSessionAgent that
 * handles the full-auth timer and inactivity expiry. trackGliSession is the agent's driver: it
 * fetches scope settings first, then forwards sign-in and sign-out events to the agent for as long
 * as the Completable stays subscribed. Disposing that Completable stops the agent's timer.
 */
package com.meldalor.responsiblegaming.commons.domain.usecase

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.solrerix.core.common.data.Optional
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.self.api.domain.IScopeSettingsRepository
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.responsiblegaming.api.domain.usecase.ISessionRestrictionUC
import com.meldalor.responsiblegaming.commons.domain.agent.GliSessionAgent
import com.meldalor.restrictions.api.fon.domain.controller.IRestrictionsController
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class SessionRestrictionUC @Inject constructor(
    appContext: Context,
    private val restrictionsWatcher: IRestrictionsController.Watcher,
    private val sessionWatcher: ISessionController.Watcher,
    private val scopeSettingsRepository: IScopeSettingsRepository,
    private val schedulerProvider: ISchedulerProvider,
    clock: IClock
) : ISessionRestrictionUC {

    private val disposables = CompositeDisposable()
    /**
     * Built once and reused for every restriction timer.
     */
    private val operation = PendingIntent.getBroadcast(
            appContext,
            REQUEST_CODE,
            Intent(KEY_RECEIVER),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            else PendingIntent.FLAG_UPDATE_CURRENT)
    /**
     * The agent is created here and shares the same repository, session watcher, clock and
     * schedulers, so it reads the same scope settings this use case fetches.
     */
    private val gliSessionAgent = GliSessionAgent(appContext, scopeSettingsRepository, sessionWatcher, clock, schedulerProvider)

    override val rxSessionDurationMillis: Observable<Optional<Long>> = restrictionsWatcher.rxSessionDurationMillis

    override fun trackGliSession(): Completable {
        // With andThen, the event streams are subscribed only after the fetch completes, so
        // onStartTracking reads fresh settings. If the fetch fails, tracking never starts.
        return scopeSettingsRepository.fetchScopeSettings()
            .andThen(Observable.merge(
                sessionWatcher.rxCleanSignInEvent.doOnNext {
                    gliSessionAgent.onSignIn()
                },
                sessionWatcher.rxSignOutEvent.doOnNext {
                    gliSessionAgent.onSignOut()
                }
            )
                .doOnSubscribe {
                    // This runs after the fetch completes. If a user is already signed in, their
                    // full-auth timer starts without waiting for a sign-in event.
                    gliSessionAgent.onStartTracking(sessionWatcher.isSignedIn)
                }
                .doFinally {
                    // This runs on completion, error or disposal, so the agent's timer never
                    // outlives tracking.
                    gliSessionAgent.onStopTracking()
                }
                .ignoreElements())
    }

    override fun setGliSessionActive(isActive: Boolean) {
        gliSessionAgent.onSessionActiveChanged(isActive)
    }

    override fun resetSessionTimer(sessionDurationMillis: Long?) {
        // Clearing first keeps at most one restriction timer pending. A null duration therefore
        // just cancels the running timer.
        disposables.clear()
        startSessionRestrictionTimer(sessionDurationMillis)
    }

    override fun isSessionExpired(): Boolean {
        return gliSessionAgent.isSessionExpired()
    }

    override fun extendSession() {
        // Restarts the full countdown from the watcher's current duration rather than adding time
        // to what remains.
        resetSessionTimer(restrictionsWatcher.sessionDurationMillis)
    }

    private fun startSessionRestrictionTimer(sessionDurationMillis: Long?) {
        sessionDurationMillis?.let {
            // Example: a duration of 3600000 sends the restriction broadcast one hour after this
            // call, unless the timer is reset first.
            val timerDisposable = Observable.timer(it, TimeUnit.MILLISECONDS)
                    .subscribeOn(schedulerProvider.ioScheduler)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { operation.send() }
            disposables.add(timerDisposable)
        }
    }

    companion object {
        private const val KEY_RECEIVER = "session_restricted_receiver"
        private const val REQUEST_CODE = 123
    }
}
