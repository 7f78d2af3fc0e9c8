package com.meldalor.loadbalancer.commons.config

import com.meldalor.loadbalancer.commons.LoadBalanceUpdater
import com.meldalor.loadbalancer.commons.data.LoadBalanceState
import com.meldalor.loadbalancer.commons.logger.LoadBalanceLogger
import com.meldalor.loadbalancer.commons.statekeeper.ILoadBalanceStateKeeper

/**
 * What a LoadBalancer is built from: the updater that polls the hosts (none: the state never
 * changes), the state to start with and the keeper that saves it.
 */
interface ILoadBalancerConfig {
    val updater: LoadBalanceUpdater?
    val logger: LoadBalanceLogger
    val initialState: LoadBalanceState?
    val stateKeeper: ILoadBalanceStateKeeper?
}
