/*
 * Models lifecycle as idle, closed, or carrying a STOMP lifecycle event. Only the update case may
 * carry a null event.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ua.naiksoftware.stomp.dto.LifecycleEvent

internal sealed class LifecycleState {

    object Idle : LifecycleState()
    class LifecycleEventState(val lifecycleEvent: LifecycleEvent) : LifecycleState()
    class LifecycleEventUpdate(val lifecycleEvent: LifecycleEvent?) : LifecycleState()
    object Closed : LifecycleState()
}
