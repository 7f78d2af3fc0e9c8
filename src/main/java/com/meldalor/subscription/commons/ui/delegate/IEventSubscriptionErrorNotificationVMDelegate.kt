package com.meldalor.subscription.commons.ui.delegate

/** The event subscription's error notification of a screen's view model (no member is called on it). */
interface IEventSubscriptionErrorNotificationVMDelegate
