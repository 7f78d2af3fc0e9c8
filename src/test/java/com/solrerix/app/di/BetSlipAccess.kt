package com.solrerix.app.di

/** The application graph's bet slip part, which the bet slip tests read (the graph's fields are package-private). */
object BetSlipAccess {
    fun betSlipGraph(component: BettingAppComponent): BetSlipGraph = component.applicationGraph.betSlipGraph
}
