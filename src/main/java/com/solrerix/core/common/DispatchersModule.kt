/*
 * A Dagger module that supplies a single DispatchersProvider as the IDispatchersProvider within
 * its singleton scope.
 */
package com.solrerix.core.common

import com.solrerix.core.common.dispatchers.DispatchersProvider
import com.solrerix.core.common.dispatchers.IDispatchersProvider
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class DispatchersModule {

    @Provides
    @Singleton
    fun provideDispatchersProvider(): IDispatchersProvider = DispatchersProvider()
}
