/*
 * A started, unbound service that shows the translation agent's shared player in a media
 * notification and runs in the foreground while that notification exists. onCreate builds a
 * PlayerNotificationManager whose adapter reads the agent's current translationInfo on each
 * refresh, so the title, text and tap target follow whatever the agent holds. The listener ties
 * the service's lifetime to the notification: posting it calls startForeground, and cancelling it
 * stops the service.
 */
package com.solrerix.event.impl.ui.service

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.meldalor.event.api.domain.agent.IAudioTranslationAgent
import com.meldalor.event.impl.R
import com.meldalor.event.impl.ui.utils.ServiceUtils
import com.meldalor.navigation.api.INavigationPendingIntentFactory
import com.meldalor.navigation.api.domain.data.ScreenLinking
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class AudioTranslationService : Hilt_AudioTranslationService() {
    @Inject lateinit var audioTranslationAgent: IAudioTranslationAgent.IDetachedTranslation
    @Inject lateinit var navigationPendingIntentFactory: INavigationPendingIntentFactory

    /**
     * Stays null when onCreate stopped early for lack of a player, so later uses need the safe
     * call.
     */
    private var playerNotificationManager: PlayerNotificationManager? = null

    private var channelId = "audio_translation_channel"
    private var notificationId = 64627

    override fun onCreate() {
        super.onCreate()

        // With no player there is nothing to show, so the service stops and no manager is built.
        if (audioTranslationAgent.player == null) stopSelf()
        else {
            playerNotificationManager =
                PlayerNotificationManager.Builder(this, notificationId, channelId)
                    .setMediaDescriptionAdapter(object : PlayerNotificationManager.MediaDescriptionAdapter {
                        // A tap opens the event screen for the current translation; with no
                        // translationInfo, the notification has no content intent.
                        override fun createCurrentContentIntent(player: Player): PendingIntent? =
                            audioTranslationAgent.translationInfo?.let { translationInfo ->
                                navigationPendingIntentFactory.getPayloadPendingIntent(
                                    context = applicationContext,
                                    id = translationInfo.eventId,
                                    linking = ScreenLinking.GoToEvent(translationInfo.eventId, null)
                                )
                            }

                        override fun getCurrentContentText(player: Player): String? =
                            audioTranslationAgent.translationInfo?.tournament?.get(this@AudioTranslationService)

                        // Falls back to an empty title because this adapter method must return a
                        // non-null string.
                        override fun getCurrentContentTitle(player: Player): String =
                            audioTranslationAgent.translationInfo?.name?.get(this@AudioTranslationService) ?: ""

                        override fun getCurrentLargeIcon(
                            player: Player,
                            callback: PlayerNotificationManager.BitmapCallback
                        ): Bitmap? {
                            // The bitmap is returned directly, so the callback is never used.
                            return ServiceUtils.getBitmapFromVectorDrawable(
                                context = this@AudioTranslationService,
                                drawableId = R.drawable.ic_audio_translation_large)
                        }
                    })
                    .setNotificationListener(object : PlayerNotificationManager.NotificationListener{
                        override fun onNotificationPosted(
                            notificationId: Int,
                            notification: Notification,
                            onGoing: Boolean
                        ) {
                            // Each posted update calls startForeground again with the same id,
                            // which keeps the service in the foreground.
                            startForeground(notificationId, notification)
                        }

                        override fun onNotificationCancelled(
                            notificationId: Int,
                            dismissedByUser: Boolean
                        ) {
                            // Removing the notification ends the service, which then runs
                            // onDestroy.
                            stopSelf()
                        }
                    })
                    .build()

            playerNotificationManager?.apply {
                setUsePlayPauseActions(true)
                setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                // Attaching the player lets the manager start posting notifications, which drives
                // the listener above.
                setPlayer(audioTranslationAgent.player)
            }
        }
    }

    override fun onDestroy() {
        // Detaching the player first lets the manager drop its notification and player listener
        // before the service goes away.
        playerNotificationManager?.setPlayer(null)
        super.onDestroy()
    }

    /**
     * Binding is not supported; the service is controlled only by starting it.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The system may recreate the service after killing it, and onCreate then checks the
        // agent's player again.
        return START_STICKY
    }

}
