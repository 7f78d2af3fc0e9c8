/*
 * Dagger binding that serves RegistrationPromoViewDelegateFactory for
 * IRegistrationPromoViewDelegateFactory; the factory keeps no state, so being unscoped only means
 * a new instance per injection.
 */
package com.meldalor.registrationpromo.impl.di

import com.meldalor.registrationpromo.api.ui.delegate.IRegistrationPromoViewDelegateFactory
import com.meldalor.registrationpromo.impl.ui.RegistrationPromoViewDelegateFactory
import dagger.Binds
import dagger.Module

@Module
internal abstract class RegistrationPromoViewDelegateProviderModule {

    @Binds
    abstract fun bindRegistrationPromoViewDelegateProvider(registrationPromoViewDelegateProvider: RegistrationPromoViewDelegateFactory):
            IRegistrationPromoViewDelegateFactory
}
