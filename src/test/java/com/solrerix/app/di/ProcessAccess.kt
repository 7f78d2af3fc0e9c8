package com.solrerix.app.di

import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.loadbalancer.commons.LoadBalancerHolder

/** The application graph's bindings that the process tests read (the graph's fields are package-private). */
object ProcessAccess {
    fun loadBalancer(component: BettingAppComponent): LoadBalancerHolder =
        component.applicationGraph.loadBalancerHolderProvider.get()

    fun sessionWatcher(component: BettingAppComponent): ISessionController.Watcher =
        component.applicationGraph.sessionWatcherProvider.get()

    fun processGraph(component: BettingAppComponent): ProcessGraph = component.applicationGraph.processGraph
}

