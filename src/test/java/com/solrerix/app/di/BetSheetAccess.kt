package com.solrerix.app.di

import com.meldalor.core.config.api.domain.IAppFeatures

/** The application graph's parts that the bet bottom sheet's tests read (the graph's fields are package-private). */
object BetSheetAccess {
    fun appFeatures(component: BettingAppComponent): IAppFeatures = component.applicationGraph.appFeaturesProvider.get()

    /** The bet preferences the program keeps (its consumer takes local bet settings, as the settings screen gives them). */
    fun betPreferences(component: BettingAppComponent): com.meldalor.betting.api.domain.controller.IBetPreferencesController.Consumer =
        com.meldalor.betting.commons.di.BetPreferencesControllerModule_Companion_ProvidePreferencesConsumerFactory
            .providePreferencesConsumer(component.applicationGraph.profileGraph.betPreferencesControllerProvider.get())
}

/** The process graph's sign-up delegate, which the bet sheet's sign-up button starts. */
object BetSheetProcess {
    fun signUp(graph: ProcessGraph, scopes: com.meldalor.core.commons.async.ScopesProvider) = graph.signUp(scopes)
}
