package com.meldalor.loadbalancer.commons.statekeeper

import com.meldalor.loadbalancer.commons.data.LoadBalanceState

/**
 * Keeps the last load balancer state across launches.
 */
interface ILoadBalanceStateKeeper {
    fun tryToSaveState(state: LoadBalanceState?)
    fun tryToRestoreState(): LoadBalanceState?
}
