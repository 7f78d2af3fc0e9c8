/*
 * Dagger binding that serves RegistrationPromoVMDelegate for IRegistrationPromoVMDelegate; the
 * binding is unscoped, so each injection site gets a new instance.
 */
package com.meldalor.registrationpromo.impl.di

import com.meldalor.registrationpromo.api.ui.delegate.IRegistrationPromoVMDelegate
import com.meldalor.registrationpromo.impl.ui.RegistrationPromoVMDelegate
import dagger.Binds
import dagger.Module

@Module
internal abstract class RegistrationPromoVMDelegateModule {

    @Binds
    abstract fun bindRegistrationPromoVMDelegate(registrationPromoVMDelegate: RegistrationPromoVMDelegate):
            IRegistrationPromoVMDelegate
}
