/*
 * Bridges HMS push callbacks to the app: data payloads go to the listener on the main thread,
 * refreshed tokens go to the token manager, and the listener is initialised at creation and told
 * when the service ends.
 */
package com.solrerix.service

import android.os.Handler
import android.os.Looper
import com.meldalor.core.push.api.IPushTokenManager
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class HmsPushService : Hilt_HmsPushService() {

    @Inject lateinit var pushNotificationListener: PushNotificationListener
    @Inject lateinit var pushTokenManager: IPushTokenManager

    override fun onCreate() {
        super.onCreate()
        // Follows super.onCreate(), which performs the Hilt injection, so using the lateinit
        // fields earlier would throw.
        pushNotificationListener.init()
    }

    override fun onMessageReceived(message: RemoteMessage?) {
        super.onMessageReceived(message)
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            // A null message or a null data map is dropped without notifying the listener.
            message?.dataOfMap?.let { pushNotificationListener.onMessageReceive(it) }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        pushTokenManager.putToken(token)
    }

    override fun onDestroy() {
        super.onDestroy()
        pushNotificationListener.onServiceDestroy()
    }
}
