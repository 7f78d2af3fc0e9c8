/*
 * Empty Dagger module whose only effect is including PhoneChangeUCModule's bindings.
 */
package com.meldalor.phonechange.impl.fon.ru.di.module;

import dagger.Module;

@Module(includes = {
    PhoneChangeUCModule.class
})
public final class HiltWrapper_PhoneChangeUCModule {
}
