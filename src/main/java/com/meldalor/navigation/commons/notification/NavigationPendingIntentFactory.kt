/*
 * Builds the PendingIntents that notifications open. Each public method starts from the same
 * launch intent, adds its own extras and wraps the result with the shared flags. The request code
 * passed in is what tells the PendingIntents apart.
 */
package com.meldalor.navigation.commons.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.meldalor.navigation.api.INavigationPendingIntentFactory
import com.meldalor.navigation.api.domain.data.ScreenLinking
import javax.inject.Inject

/**
 * Opens the app through its launcher screen, which reports the push as opened ("push_id",
 * "button_id"), removes the notification a button was pressed on ("origin_notif_id") and hands
 * the screen ([ScreenLinking.EXTRA]) or the link ("url_action") on to the main screen.
 */
class NavigationPendingIntentFactory @Inject constructor() : INavigationPendingIntentFactory {

    /**
     * No button id is passed, so only the push id is recorded alongside the screen.
     */
    override fun getPayloadPendingIntent(
        context: Context,
        id: Int,
        linking: ScreenLinking,
        pushId: String?,
    ): PendingIntent = pendingIntent(
        context, id,
        launchIntent(context, pushId, null).putExtra(ScreenLinking.EXTRA, linking),
    )

    override fun getCancelablePayloadPendingIntent(
        appContext: Context,
        requestCode: Int,
        screen: ScreenLinking,
        notificationId: Int,
        pushId: String?,
        actionUniqueId: String?,
    ): PendingIntent = pendingIntent(
        appContext, requestCode,
        launchIntent(appContext, pushId, actionUniqueId)
            .putExtra(ScreenLinking.EXTRA, screen)
            .putExtra(EXTRA_NOTIFICATION_ID, notificationId),
    )

    /**
     * A null url is stored as a null string extra, so the url_action key is still present in the
     * intent.
     */
    override fun getCancelableUrlPendingIntent(
        appContext: Context,
        requestCode: Int,
        url: Uri?,
        notificationId: Int,
        pushId: String?,
        actionUniqueId: String?,
    ): PendingIntent = pendingIntent(
        appContext, requestCode,
        launchIntent(appContext, pushId, actionUniqueId)
            .putExtra(EXTRA_URL_ACTION, url?.toString())
            .putExtra(EXTRA_NOTIFICATION_ID, notificationId),
    )

    private fun launchIntent(context: Context, pushId: String?, buttonId: String?): Intent {
        // Falls back to a bare ACTION_MAIN intent limited to this package when no launcher
        // activity is declared.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: Intent(Intent.ACTION_MAIN).setPackage(context.packageName)
        // NEW_TASK lets a non-activity context start the intent; CLEAR_TOP brings back an existing
        // launcher instance instead of stacking another one.
        return intent
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .apply {
                // Null ids are left out entirely rather than stored as null extras.
                pushId?.let { putExtra(EXTRA_PUSH_ID, it) }
                buttonId?.let { putExtra(EXTRA_BUTTON_ID, it) }
            }
    }

    /**
     * FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent that matches this
     * request code and intent; FLAG_IMMUTABLE stops the sender from filling in more.
     */
    private fun pendingIntent(context: Context, requestCode: Int, intent: Intent): PendingIntent =
        PendingIntent.getActivity(
            context, requestCode, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

    private companion object {
        const val EXTRA_PUSH_ID = "push_id"
        const val EXTRA_BUTTON_ID = "button_id"
        const val EXTRA_NOTIFICATION_ID = "origin_notif_id"
        const val EXTRA_URL_ACTION = "url_action"
    }
}
