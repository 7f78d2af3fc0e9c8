package com.meldalor.core.uikit.widgets.inapp.commons

/** Why an in-app notification went away. */
enum class InAppNotificationDismissalReason {
    /** Dismissed by the app (a close button, a link followed). */
    EXPLICITLY,

    /** Swiped off the screen by the user. */
    SWIPED_AWAY,

    /** Its display time ran out. */
    TIMEOUT,
}
