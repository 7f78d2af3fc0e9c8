package com.meldalor.core.impl.fon.inappnotifications

import android.view.View

/** An activity that shows in-app notifications over [inAppNotificationsAnchor]. */
interface InAppNotificationsAnchorHost {
    val inAppNotificationsAnchor: View
}
