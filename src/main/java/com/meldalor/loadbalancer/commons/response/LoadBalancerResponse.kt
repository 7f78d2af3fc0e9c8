package com.meldalor.loadbalancer.commons.response

import com.meldalor.loadbalancer.commons.data.CommandGroupState

/**
 * The answer of {host}/getApiState: the state of each command group (service) of that host. The
 * ping is measured by the updater, not sent by the server.
 */
class LoadBalancerResponse(
    val stateByService: Map<String, CommandGroupState> = emptyMap(),
) {
    @Transient
    private var measuredPingMillis: Long = 0L

    fun copyStateByService(): Map<String, CommandGroupState> = HashMap(stateByService)

    fun getPingMillis(): Long = measuredPingMillis

    fun setPingMillis(pingMillis: Long) {
        measuredPingMillis = pingMillis
    }
}
