package com.meldalor.subscription.commons.network.exception

/** The push service gave no token. */
class NoPushTokenException : Exception("No push token")
