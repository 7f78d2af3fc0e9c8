/*
 * Dagger binding that serves RegistrationPromoUC as IRegistrationPromoUC, one instance per
 * singleton component, so every injected user shares the same promo state.
 */
package com.meldalor.registrationpromo.impl.di

import com.meldalor.registrationpromo.api.domain.IRegistrationPromoUC
import com.meldalor.registrationpromo.impl.uc.RegistrationPromoUC
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
internal abstract class RegistrationPromoUCModule {

    @Binds
    @Singleton
    abstract fun bindRegistrationPromoUC(registrationPromoUC: RegistrationPromoUC): IRegistrationPromoUC
}
