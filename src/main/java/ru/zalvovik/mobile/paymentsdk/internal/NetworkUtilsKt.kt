/*
 * Reports whether any network known to the connectivity service advertises internet capability.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

fun Context.isNetworkAvailable(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // Returns false when there are no networks at all.
    return connectivityManager.allNetworks.any { it.hasInternetCapability(connectivityManager) }
}

/**
 * If the capabilities lookup returns null, for example for a network that is no longer known, the
 * network counts as lacking internet.
 */
private fun Network.hasInternetCapability(connectivityManager: ConnectivityManager): Boolean =
    connectivityManager.getNetworkCapabilities(this)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        ?: false
