package com.meldalor.loadbalancer.commons.data

/**
 * One command group's state on one host, as getApiState reports it: whether it takes requests,
 * its current delay in milliseconds, the servers behind it and the commands (paths) it serves.
 * An empty command list means the group serves every path.
 */
data class CommandGroupState(
    val ready: Boolean,
    val delay: Long,
    val connectedServers: List<String>,
    val commandList: List<String> = emptyList(),
)
