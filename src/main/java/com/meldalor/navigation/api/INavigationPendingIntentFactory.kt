package com.meldalor.navigation.api

import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import com.meldalor.navigation.api.domain.data.ScreenLinking

/**
 * Pending intents that open the app from a notification: at a native screen ([ScreenLinking]) or
 * at a link. The push id (and the pressed button's id) go along so that the app reports the push as
 * opened; a cancelable intent also names its notification, which the app removes when opened from
 * one of its buttons.
 */
interface INavigationPendingIntentFactory {

    fun getPayloadPendingIntent(
        context: Context,
        id: Int,
        linking: ScreenLinking,
        pushId: String? = null,
    ): PendingIntent

    fun getCancelablePayloadPendingIntent(
        appContext: Context,
        requestCode: Int,
        screen: ScreenLinking,
        notificationId: Int,
        pushId: String?,
        actionUniqueId: String? = null,
    ): PendingIntent

    fun getCancelableUrlPendingIntent(
        appContext: Context,
        requestCode: Int,
        url: Uri?,
        notificationId: Int,
        pushId: String?,
        actionUniqueId: String? = null,
    ): PendingIntent
}
