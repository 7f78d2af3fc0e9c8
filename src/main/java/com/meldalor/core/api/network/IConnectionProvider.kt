package com.meldalor.core.api.network

/** The device's current network connection. */
interface IConnectionProvider {
    /** True when the active network is Wi-Fi (unmetered downloads). */
    val isConnectionOverWifi: Boolean
}
