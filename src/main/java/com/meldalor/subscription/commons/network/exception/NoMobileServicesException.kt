package com.meldalor.subscription.commons.network.exception

/** The device has no push service, so it cannot subscribe or register for pushes. */
class NoMobileServicesException : Exception("No mobile services on the device")
