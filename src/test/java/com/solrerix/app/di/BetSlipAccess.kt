package com.solrerix.app.di

import com.meldalor.betting.api.domain.usecase.IBetUC

/** The application graph's bet slip part, which the bet slip tests read (the graph's fields are package-private). */
object BetSlipAccess {
    fun betSlipGraph(component: BettingAppComponent): BetSlipGraph = component.applicationGraph.betSlipGraph

    /** The program's bet use case, as the application graph binds it. */
    fun betUC(component: BettingAppComponent): IBetUC = component.applicationGraph.betUCProvider.get()

    fun subscriptionGraph(component: BettingAppComponent): SubscriptionGraph = component.applicationGraph.subscriptionGraph

    fun topGraph(component: BettingAppComponent): TopGraph = component.applicationGraph.topGraph
}

/**
 * A subscription graph like the application's, on the same device, backend and event store, but
 * with the push token the test gives: the JVM has no Google Play services, so Firebase gives the
 * program's token manager none.
 */
object SubscriptionAccess {
    fun subscriptionGraph(component: BettingAppComponent, pushToken: com.meldalor.core.push.api.IPushTokenManager): SubscriptionGraph {
        val app = component.applicationGraph
        val repository = com.meldalor.subscription.commons.network.SubscriptionRepository(
            com.meldalor.subscription.commons.network.SubscriptionDataSource(
                component.httpClientBuilder(), component.gsonBuilder(), app.loadBalancerHolderProvider.get(),
                app.sessionNetworkingProxyProvider.get(), app.clockProvider.get(), app.deviceInfoProvider.get(), pushToken,
            ),
            com.meldalor.subscription.commons.preferences.UnsubscribeClientDataSource(component.context()),
        )
        return SubscriptionGraph(
            { component.context() }, { component.schedulerProvider() }, { repository },
            app.topGraph.eventSubscriptionRepositoryProvider, app.eventGraph::eventRepository,
        )
    }
}
