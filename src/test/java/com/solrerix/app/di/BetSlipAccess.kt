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
