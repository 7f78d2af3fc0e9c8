package com.solrerix.app.di

import com.meldalor.core.config.api.domain.IAppFeatures

/** The application graph's parts that the bet bottom sheet's tests read (the graph's fields are package-private). */
object BetSheetAccess {
    fun appFeatures(component: BettingAppComponent): IAppFeatures = component.applicationGraph.appFeaturesProvider.get()

    /** Hands the signed-in session to the profile (its client id), as the controllers coordinator does on sign-in. */
    fun handOverSession(component: BettingAppComponent) {
        val app = component.applicationGraph
        app.profileGraph.profileConsumerProvider.get().acceptSessionInfo(app.sessionWatcherProvider.get().sessionInfo)
    }
}

/** The process graph's sign-up delegate, which the bet sheet's sign-up button starts. */
object BetSheetProcess {
    fun signUp(graph: ProcessGraph, scopes: com.meldalor.core.commons.async.ScopesProvider) = graph.signUp(scopes)
}
