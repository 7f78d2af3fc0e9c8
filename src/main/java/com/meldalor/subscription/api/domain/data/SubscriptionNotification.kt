package com.meldalor.subscription.api.domain.data

import com.solrerix.ui.core.common.vo.IStringVO

/** The bar a screen shows after a subscription changed: its text, and whether tapping it leads on. */
abstract class SubscriptionNotification(val title: IStringVO, val isClickable: Boolean)
