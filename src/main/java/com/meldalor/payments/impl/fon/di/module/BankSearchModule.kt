/*
 * Dagger module with one unscoped provider. It builds the form search data source from HTTP, JSON,
 * load balancing, session, clock and device dependencies, and callers see only the
 * IFormSearchDataSource interface.
 */
package com.meldalor.payments.impl.fon.di.module

import com.google.gson.GsonBuilder
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.payments.commons.network.datasource.FormSearchDataSource
import com.meldalor.payments.commons.network.datasource.IFormSearchDataSource
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient

/** The bank search screen's data source, as its committed factory asks for it. */
@Module
class BankSearchModule {

    /**
     * The provider has no scope, so each injection gets a new FormSearchDataSource. The arguments
     * go to the constructor in the same order as this method's parameters.
     */
    @Provides
    fun provideFormSearchDataSource(
        httpClientBuilder: OkHttpClient.Builder,
        gsonBuilder: GsonBuilder,
        loadBalancerHolder: LoadBalancerHolder,
        sessionProxy: ISessionNetworkingProxy,
        clock: IClock,
        deviceInfo: IDeviceInfo,
    ): IFormSearchDataSource =
        FormSearchDataSource(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock, deviceInfo)
}
