/*
 * Relays the use case's subscription results to the screen. A coroutine started at construction
 * collects the use case's flow into a channel. The screen reads that channel as a flow, so each
 * result reaches one collector once.
 */
package com.solrerix.ui.suscriptions.impl.delegate

import com.solrerix.domain.core.config.api.IGetAppConfigUC
import com.solrerix.domain.subscriptions.api.IGetResultSubscribeNotificationUC
import com.solrerix.ui.core.mvvm.BaseVMDelegateV2
import com.solrerix.ui.core.mvvm.ViewModelScopes
import com.solrerix.ui.core.routing.IRouterV2
import com.solrerix.ui.subscriptions.api.delegate.IResultSubscriptionNotificationVMDelegate
import com.meldalor.subscription.api.domain.data.ResultSubscription
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import javax.inject.Inject

class ResultSubscriptionNotificationVMDelegate @Inject constructor(
    getResultSubscribeNotificationUC: IGetResultSubscribeNotificationUC,
    router: IRouterV2,
    scopes: ViewModelScopes,
    private val getAppConfigUC: IGetAppConfigUC,
) : BaseVMDelegateV2(router, scopes), IResultSubscriptionNotificationVMDelegate {

    /**
     * Holds up to 16 results while no one collects. A 17th drops the oldest, so send never
     * suspends the collecting coroutine.
     */
    private val notifications = Channel<ResultSubscription>(capacity = 16, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /** The subscriptions that went through while the view model lives, each told once to the screen that collects. */
    override val resultSubscribeNotification: Flow<ResultSubscription> = notifications.receiveAsFlow()

    init {
        launch {
            getResultSubscribeNotificationUC().collect { notifications.send(it) }
        }
    }
}
