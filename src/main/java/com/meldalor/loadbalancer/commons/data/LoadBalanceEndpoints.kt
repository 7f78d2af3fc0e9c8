package com.meldalor.loadbalancer.commons.data

import com.meldalor.core.config.api.network.dto.ConfigDTO

/**
 * The API endpoints of the config: each server name with its hosts and whether they are polled
 * for their state.
 */
class LoadBalanceEndpoints(
    val endpoints: List<ConfigDTO.ApiEndpoint>,
)
