package com.solrerix.app.di

import com.meldalor.core.config.api.domain.IAppFeatures

/** The application graph's parts that the bet bottom sheet's tests read (the graph's fields are package-private). */
object BetSheetAccess {
    fun appFeatures(component: BettingAppComponent): IAppFeatures = component.applicationGraph.appFeaturesProvider.get()
}
