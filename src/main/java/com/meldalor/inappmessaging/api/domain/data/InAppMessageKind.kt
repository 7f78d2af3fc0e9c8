/*
 * Lists the in-app message kinds; markAsShownByMessageKind takes one of these values.
 */
package com.meldalor.inappmessaging.api.domain.data

enum class InAppMessageKind {
    NET_BALANCE,
    PAYMENTS,
    NO_AUTO_HIDE,
    WITH_LOCK_TIMER,
    WARNING,
    INFO,
    PROMO,
    SUCCESS,
    CHAT,
    WIN,
    REWARDING,
    MODAL,

    UNKNOWN,
}
