package com.solrerix.service

/**
 * What the push service hands its messages to: set up when the service starts, each message's
 * data, and released when the service ends.
 */
interface PushNotificationListener {
    fun init()

    fun onMessageReceive(data: Map<String, String>)

    fun onServiceDestroy()
}
