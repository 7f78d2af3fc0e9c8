package com.meldalor.subscription.api.domain.data

import com.solrerix.ui.core.common.vo.IStringVO

/**
 * A subscription change to show in a bar: its text and whether a tap opens the followed events.
 */
abstract class SubscriptionNotification(
    val title: IStringVO,
    val isClickable: Boolean
)
