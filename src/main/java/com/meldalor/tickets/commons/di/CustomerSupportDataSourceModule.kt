package com.meldalor.tickets.commons.di

import com.google.gson.GsonBuilder
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.tickets.commons.network.support.CustomerSupportDataSource
import com.meldalor.tickets.commons.network.support.ICustomerSupportDataSource
import okhttp3.OkHttpClient

/** The two customer support catalogs: general requests and withdrawal requests. */
class CustomerSupportDataSourceModule {

    fun provideGeneralDataSource(
        httpClientBuilder: OkHttpClient.Builder,
        gsonBuilder: GsonBuilder,
        loadBalancerHolder: LoadBalancerHolder,
        sessionProxy: ISessionNetworkingProxy,
        clock: IClock,
        deviceInfo: IDeviceInfo
    ): ICustomerSupportDataSource = CustomerSupportDataSource(
        httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock, deviceInfo, CustomerSupportDataSource.GENERAL
    )

    fun provideWithdrawalDataSource(
        httpClientBuilder: OkHttpClient.Builder,
        gsonBuilder: GsonBuilder,
        loadBalancerHolder: LoadBalancerHolder,
        sessionProxy: ISessionNetworkingProxy,
        clock: IClock,
        deviceInfo: IDeviceInfo
    ): ICustomerSupportDataSource = CustomerSupportDataSource(
        httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock, deviceInfo, CustomerSupportDataSource.WITHDRAWAL
    )
}
