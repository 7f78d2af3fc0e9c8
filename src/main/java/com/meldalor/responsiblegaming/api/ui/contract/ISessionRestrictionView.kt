/*
 * Lets a screen enforce session limits by supplying the use case and two handlers. Registering
 * adds a lifecycle observer that listens for two app-internal broadcasts between start and stop
 * and marks the GLI session active only in that window. A separate subscription passes each
 * emitted duration to resetSessionTimer, turning an empty Optional into null.
 */
package com.meldalor.responsiblegaming.api.ui.contract

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.meldalor.core.commons.utils.applyIoSchedulers
import com.meldalor.core.commons.utils.subscribeInScope
import com.meldalor.core.session.api.domain.data.SignOutEvent
import com.meldalor.responsiblegaming.api.domain.usecase.ISessionRestrictionUC
import com.uber.autodispose.ScopeProvider

interface ISessionRestrictionView {

    val sessionRestrictionUC: ISessionRestrictionUC

    fun showSessionRestrictedDialog()

    fun onSessionExpired(event: SignOutEvent)

    /**
     * Method references bind this view's own handlers. Each call adds another observer, so calling
     * it once per activity avoids duplicate receivers.
     */
    fun registerSessionRestrictionsObserver(activity: AppCompatActivity) {
        activity.lifecycle.addObserver(
            SessionRestrictionsObserver(
                activity,
                sessionRestrictionUC,
                ::showSessionRestrictedDialog,
                ::onSessionExpired,
            )
        )
    }

    /**
     * The subscription lasts as long as the given scope. Every emission restarts the timer,
     * including an empty one, which arrives as null.
     */
    fun subscribeToSessionRestrictionsChanges(scope: ScopeProvider) {
        sessionRestrictionUC.rxSessionDurationMillis
            .applyIoSchedulers()
            .subscribeInScope(scope, {
                sessionRestrictionUC.resetSessionTimer(it.toNullable())
            })
    }

    class SessionRestrictionsObserver(
        private val activity: Activity,
        private val sessionRestrictionUC: ISessionRestrictionUC,
        onSessionRestricted: () -> Unit,
        onSessionExpired: (SignOutEvent) -> Unit,
    ) : LifecycleObserver {

        /**
         * The intent's contents are ignored: any broadcast whose action is KEY_RECEIVER triggers
         * the restricted-session handler.
         */
        private val sessionRestrictedReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                onSessionRestricted()
            }
        }

        private val sessionExpiredReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // The sign-out event is expected to travel as an extra of the broadcast
                val event = intent?.getSerializableExtra("session_expired") as? SignOutEvent ?: return
                // A broadcast with no SignOutEvent under that extra is dropped before it reaches
                // this call.
                onSessionExpired(event)
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun registerSessionRestrictions() {
            // Receivers are registered here on start and removed on stop, so each unregister call
            // has a matching registration. Unregistering a receiver that was never registered
            // would throw.
            ContextCompat.registerReceiver(
                activity,
                sessionRestrictedReceiver,
                IntentFilter(KEY_RECEIVER),
                ContextCompat.RECEIVER_NOT_EXPORTED,
            )
            ContextCompat.registerReceiver(
                activity,
                sessionExpiredReceiver,
                IntentFilter("session_expired"),
                ContextCompat.RECEIVER_NOT_EXPORTED,
            )
            sessionRestrictionUC.setGliSessionActive(true)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun unregisterSessionRestrictions() {
            // Clearing the flag on stop keeps the GLI session marked active only while the
            // activity is started.
            sessionRestrictionUC.setGliSessionActive(false)
            activity.unregisterReceiver(sessionRestrictedReceiver)
            activity.unregisterReceiver(sessionExpiredReceiver)
        }
    }

    companion object {
        /**
         * Action for the restricted-session broadcast. Because the receiver is not exported, only
         * broadcasts sent from within the app reach it.
         */
        const val KEY_RECEIVER = "session_restricted_receiver"
    }
}
