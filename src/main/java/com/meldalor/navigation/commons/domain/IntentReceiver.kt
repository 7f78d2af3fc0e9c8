/*
 * Routes intents into the navigation handler from three sources: the hosting activity's launch
 * intent, intents passed to handleNewIntent, and broadcasts with action "intent_receiver" that
 * arrive while the activity is started. bindToActivity stores the activity and attaches a
 * lifecycle observer. The observer registers this object as a non-exported receiver in onStart and
 * unregisters it in onStop. hasConsumedInitialIntent is written to and read from the Bundle so a
 * recreated activity does not handle its launch intent again. restoreInstanceState must run before
 * onStart for that to hold.
 */
package com.meldalor.navigation.commons.domain

import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ext.handleIntentWithDefaultHandler
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.domain.IIntentReceiver

import javax.inject.Inject

import timber.log.Timber

class IntentReceiver @Inject constructor(private val handler: IIntentHandler,
                                         private val router: IRouter,
                                         private val context: Context,
                                         private val appFeatures: IAppFeatures) : BroadcastReceiver(), IIntentReceiver {
    companion object {

        private const val STATE_HAS_CONSUMED_INITIAL_INTENT = "has_consumed_initial_intent"
    }

    private var activity: Activity? = null
    /**
     * Becomes true once the launch intent has been handled, and stays true across recreation
     * through saveInstanceState.
     */
    private var hasConsumedInitialIntent = false

    override fun bindToActivity(activity: AppCompatActivity) {
        this.activity = activity
        activity.lifecycle.addObserver(IntentLifecycleObserver())
    }

    override fun handleNewIntent(intent: Intent?) {
        // Passes false for the initial-intent flag, while the launch-intent path in register
        // passes true, so the handler treats this as a later intent.
        handler.handleIntentWithDefaultHandler(router, intent, false).subscribe()
    }

    override fun saveInstanceState(outState: Bundle) = outState.apply { putBoolean(STATE_HAS_CONSUMED_INITIAL_INTENT, hasConsumedInitialIntent) }

    override fun restoreInstanceState(savedInstanceState: Bundle?) {
        // A null bundle, as on a first launch, or a missing key both give false, so the launch
        // intent will be handled.
        hasConsumedInitialIntent = savedInstanceState?.getBoolean(STATE_HAS_CONSUMED_INITIAL_INTENT, false)
                ?: false
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            handler.handleIntent(intent, false).subscribe()
            // Reached only when handleIntent and subscribe return without throwing; otherwise the
            // catch logs the exception and keeps it from escaping onReceive.
            setResult(Activity.RESULT_OK, "", null)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private inner class IntentLifecycleObserver : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
            register()
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
            unregister()
        }

        fun register() {
            // register runs on every onStart, but this flag limits launch-intent handling to the
            // first start after binding, or after a restore that read false.
            if (!hasConsumedInitialIntent) {
                activity?.intent?.let { handler.handleIntentWithDefaultHandler(router, it, true).subscribe() }
                hasConsumedInitialIntent = true
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                // From API 33 the platform overload takes the export flag directly;
                // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
                activity?.registerReceiver(this@IntentReceiver, IntentFilter("intent_receiver"), Context.RECEIVER_NOT_EXPORTED)
            else
                activity?.let {
                    // Below API 33, ContextCompat applies the same not-exported flag for older
                    // platforms.
                    ContextCompat.registerReceiver(it, this@IntentReceiver, IntentFilter("intent_receiver"), ContextCompat.RECEIVER_NOT_EXPORTED)
                }
        }

        fun unregister() {
            // Paired with register in onStart; if bindToActivity was never called, activity is
            // null and neither call touches a receiver.
            activity?.unregisterReceiver(this@IntentReceiver)
        }
    }
}
