package com.meldalor.paymentsettings.impl.fon.di.module

import com.meldalor.paymentsettings.commons.domain.routing.DepositSettingsRouter
import com.meldalor.paymentsettings.commons.domain.routing.IDepositSettingsRouter
import dagger.Module
import dagger.Provides

/**
 * The deposit settings flow's router (it starts on the settings page). The container screen and its view
 * model, which the module's other factories name, are declared nowhere.
 */
@Module
class DepositSettingsContainerModule {

    @Provides
    fun provideRouter(): IDepositSettingsRouter = DepositSettingsRouter()
}
