/*
 * Dagger module that binds the subscription repository, network data source and unsubscribe client
 * data source implementations to their interfaces, each as a singleton. Because these are @Binds
 * methods, they have no body: Dagger uses the binding it already has for each implementation.
 */
package com.meldalor.subscription.commons.di

import com.meldalor.subscription.api.network.ISubscriptionDataSource
import com.meldalor.subscription.api.network.ISubscriptionRepository
import com.meldalor.subscription.api.preferences.IUnsubscribeClientDataSource
import com.meldalor.subscription.commons.network.SubscriptionDataSource
import com.meldalor.subscription.commons.network.SubscriptionRepository
import com.meldalor.subscription.commons.preferences.UnsubscribeClientDataSource

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

@Module
abstract class SubscriptionDataSourceModule {

    @Singleton
    @Binds
    abstract fun bindSubscriptionRepository(repository: SubscriptionRepository): ISubscriptionRepository

    /**
     * This binding is internal, so it is visible only within the same Kotlin module.
     */
    @Singleton
    @Binds
    internal abstract fun provideDataSource(dataSource: SubscriptionDataSource): ISubscriptionDataSource

    @Singleton
    @Binds
    abstract fun provideUnsubscribeClientDataSource(dataSource: UnsubscribeClientDataSource): IUnsubscribeClientDataSource

}
