/*
 * Holds one endpoint's load state: whether it is known and available, its ping and its
 * per-command-group states, plus a path-to-group map built from those states at construction. The
 * companion factories fix the flag combinations for known-available, known-unavailable and unknown
 * endpoints.
 */
package com.meldalor.loadbalancer.commons.data

class EndpointLoadData(
    val isKnown: Boolean,
    val serverName: String,
    val endpointUrl: String,
    val isAvailable: Boolean,
    val states: Map<String, CommandGroupState>,
    val pingMillis: Long,
    val serviceNameByPath: MutableMap<String, String> = mutableMapOf()
) {

    /**
     * The map passed in, or a fresh one by default, is extended in place, so entries a caller
     * supplied stay unless a generated key overwrites them.
     */
    init {
        serviceNameByPath += createServiceNameByPathMapping(states)
    }

    private fun createServiceNameByPathMapping(states: Map<String, CommandGroupState>): MutableMap<String, String> {
        val serviceNameByPath = mutableMapOf<String, String>()

        for ((name, state) in states) {
            if (state.commandList.isEmpty()) {
                serviceNameByPath["\\/*"] = name
            } else {
                for (serviceName in state.commandList) {
                    serviceNameByPath[serviceName] = name
                }
            }
        }

        return serviceNameByPath
    }

    companion object {
        fun available(serverName: String, endpointUrl: String, states: Map<String, CommandGroupState>,
                      pingMillis: Long): EndpointLoadData =
            EndpointLoadData(true, serverName, endpointUrl, true, states, pingMillis)


        /**
         * No states means an empty path map and a ping of 0.
         */
        fun notAvailable(serverName: String, endpointUrl: String): EndpointLoadData =
            EndpointLoadData(true, serverName, endpointUrl, false, emptyMap(), 0)

        /**
         * Keeps the previous states and ping, so the path map is rebuilt unchanged while only
         * availability flips to false.
         */
        fun notAvailable(prevLoadData: EndpointLoadData): EndpointLoadData =
            EndpointLoadData(true, prevLoadData.serverName, prevLoadData.endpointUrl, false,
                prevLoadData.states, prevLoadData.pingMillis)

        /**
         * The only factory that sets isKnown to false.
         */
        fun unknown(serverName: String, endpointUrl: String): EndpointLoadData =
            EndpointLoadData(false, serverName, endpointUrl, false, emptyMap(), 0)
    }
}
