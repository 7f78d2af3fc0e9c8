package com.meldalor.history.api.domain.usecase

import io.reactivex.Completable

/** Notifies the client in the app when one of their bets wins, while subscribed. */
interface ICouponHistoryNotificationUC {
    fun subscribeToWinNotification(): Completable
}
