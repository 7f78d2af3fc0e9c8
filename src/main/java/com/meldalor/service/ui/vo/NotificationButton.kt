/*
 * Bundles a notification button's icon resource, label text and PendingIntent; icon defaults to 0.
 */
package com.meldalor.service.ui.vo

import android.app.PendingIntent
import com.solrerix.ui.core.common.vo.IStringVO

data class NotificationButton(
    val icon: Int = 0,
    val text: IStringVO,
    val intent: PendingIntent
)
