package com.solrerix.ui.core.common.ext

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/** The notification manager that posts the app's notifications. */
val Context.notificationManager: NotificationManagerCompat
    get() = NotificationManagerCompat.from(this)
