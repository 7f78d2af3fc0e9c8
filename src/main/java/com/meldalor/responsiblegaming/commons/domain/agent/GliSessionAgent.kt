/*
 * Runs the session-expiry rules for a signed-in user. One rule is a single full-auth timer that
 * broadcasts a session-expired PendingIntent once the scope's fullAuthIntervalMillis has passed.
 * The other is an inactivity check that compares the current time with the moment the session last
 * went inactive. That moment is stored in the private "gli" SharedPreferences. Each public method
 * responds to one lifecycle event, and they share two pieces of state. `disposables` holds at most
 * one pending timer and is cleared before any new one starts. The stored timestamp is written on
 * inactivity and removed on sign-in.
 */
package com.meldalor.responsiblegaming.commons.domain.agent

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.self.api.domain.IScopeSettingsRepository
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.session.api.domain.data.SignOutEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class GliSessionAgent(
        private val appContext: Context,
        private val scopeSettingsRepository: IScopeSettingsRepository,
        private val sessionWatcher: ISessionController.Watcher,
        private val clock: IClock,
        private val schedulerProvider: ISchedulerProvider
) {

    /**
     * Holds the single pending full-auth timer. Clearing it cancels that timer before it fires.
     */
    private val disposables = CompositeDisposable()
    private val prefs = appContext.getSharedPreferences("gli", Context.MODE_PRIVATE)

    // region alarm
    fun onStartTracking(isSignedIn: Boolean) {
        if (isSignedIn) {
            // A null interval means the scope has no full-auth limit, so any old timer is
            // cancelled and none is started.
            val duration = scopeSettingsRepository.getScopeSettings().fullAuthIntervalMillis
            if (duration == null) {
                disposables.clear()
            } else {
                scheduleAlarm(operationFullAuth, duration)
            }
        }
    }

    fun onSignIn() {
        // Dropping the stored timestamp means inactivity from before this sign-in cannot expire
        // the new session.
        prefs.edit().remove(KEY_LAST_SESSION_INACTIVE_MILLIS).apply()
        val duration = scopeSettingsRepository.getScopeSettings().fullAuthIntervalMillis
        if (duration == null) {
            disposables.clear()
        } else {
            scheduleAlarm(operationFullAuth, duration)
        }
    }

    fun onSignOut() {
        disposables.clear()
    }

    fun onStopTracking() {
        disposables.clear()
    }

    /**
     * Only the move to inactive is recorded. Becoming active again leaves the old timestamp in
     * place, so it still counts until the next inactive event overwrites it or a sign-in removes
     * it.
     */
    fun onSessionActiveChanged(isActive: Boolean) {
        if (!isActive) {
            setInactiveSinceNow()
        }
    }

    /**
     * Returns true only when the user is signed in, the scope sets a timeout and a timestamp is
     * stored. Example: timeout 300000, last 1000 and now 302000 give 301000 > 300000, so the
     * session is expired.
     */
    fun isSessionExpired(): Boolean {
        val sessionInactivityTimeout = scopeSettingsRepository.getScopeSettings().inactivityTimeoutMillis
        val isSignedIn = sessionWatcher.isSignedIn
        return if (isSignedIn && sessionInactivityTimeout != null) {
            val now = clock.currentTimeMillis
            val last = prefs.getLong(KEY_LAST_SESSION_INACTIVE_MILLIS, -1)
            // -1 is the sentinel for "never inactive since sign-in", and it always yields false.
            last != -1L && now - last > sessionInactivityTimeout
        } else {
            false
        }
    }

    private fun setInactiveSinceNow() {
        // Inactivity while signed out is ignored, so a stale timestamp cannot be stored for a
        // session that is no longer running.
        if (sessionWatcher.isSignedIn) {
            prefs.edit()
                    .putLong(KEY_LAST_SESSION_INACTIVE_MILLIS, clock.currentTimeMillis)
                    .apply()
        }
    }

    /**
     * triggerAtMillis is a delay from now, not a wall-clock time. A zero or negative interval
     * fires the broadcast at once instead of starting a timer.
     */
    private fun scheduleAlarm(pendingIntent: PendingIntent, triggerAtMillis: Long) {
        disposables.clear()
        if (triggerAtMillis <= 0) {
            pendingIntent.send()
        } else {
            startSessionExpiryTimer(triggerAtMillis)
        }
    }

    private fun startSessionExpiryTimer(triggerAtMillis: Long?) {
        disposables.clear()
        triggerAtMillis?.let {
            // The wait runs on the IO scheduler, and the broadcast is sent on the main thread.
            val operation = Observable.timer(it, TimeUnit.MILLISECONDS)
                    .subscribeOn(schedulerProvider.ioScheduler)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { operationFullAuth.send() }
            disposables.add(operation)
        }
    }

    /**
     * The operation where user should go through the full authorization flow.
     */
    private val operationFullAuth: PendingIntent
        get() {
            // The intent is rebuilt on every access. FLAG_UPDATE_CURRENT makes the system reuse
            // the matching PendingIntent and refresh its extras.
            val intent = Intent("session_expired")
            val signOutEvent: SignOutEvent = SignOutEvent.SESSION_EXPIRED
            intent.putExtra("session_expired", signOutEvent)
            return PendingIntent.getBroadcast(appContext, REQUEST_CODE_FULL, intent,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    else PendingIntent.FLAG_UPDATE_CURRENT)
        }

    companion object {
        private const val KEY_LAST_SESSION_INACTIVE_MILLIS = "session_inactive_millis"
        /**
         * Request code 124 keeps this PendingIntent distinct from the restriction broadcast, which
         * uses 123.
         */
        const val REQUEST_CODE_FULL = 124
    }
}
