/*
 * Adds every SendEventViewOpenUCModule binding to any component including this module.
 */
package com.meldalor.event.impl.di;

import dagger.Module;

@Module(
    includes = SendEventViewOpenUCModule.class
)
public final class HiltWrapper_SendEventViewOpenUCModule {
}
