/*
 * Builds the VerificationStatusExtractor from the HTTP and JSON builders, the load balancer, the
 * session proxy, the clock and the device info. It re-exposes the result under a star-projected
 * key. The wildcard provider takes the typed binding as its parameter, so both keys are satisfied
 * by the same construction.
 */
package com.meldalor.ident.impl.ru.di.module

import com.google.gson.GsonBuilder
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.ident.api.domain.controller.IVerificationStatusExtractor
import com.meldalor.ident.commons.rubettery.domain.VerificationData
import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus
import com.meldalor.ident.commons.rubettery.domain.controller.VerificationStatusExtractor
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient

/**
 * The verification status extractor of the RU apps: typed for this app's statuses ("Certain") and
 * for code that works with any status type.
 */
@Module
class VerificationStatusExtractorModule {

    /**
     * Arguments are passed positionally, so their order must match VerificationStatusExtractor's
     * constructor; the OkHttp and Gson builders are handed over unbuilt.
     */
    @Provides
    fun provideVerificationStatusExtractorCertain(
        httpClientBuilder: OkHttpClient.Builder,
        gsonBuilder: GsonBuilder,
        loadBalancerHolder: LoadBalancerHolder,
        sessionProxy: ISessionNetworkingProxy,
        clock: IClock,
        deviceInfo: IDeviceInfo
    ): IVerificationStatusExtractor<VerificationData, VerificationStatus, VerificationProcessStatus> =
        VerificationStatusExtractor(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock, deviceInfo)

    /**
     * Through IVerificationStatusExtractor<*, *, *> no VerificationData can be passed in, because
     * the star projection makes VD an input of type Nothing. The session-and-profile overload of
     * extractVerificationStatus still works, returning an IVerificationStatus.
     */
    @Provides
    fun provideVerificationStatusExtractor(
        statusExtractor: IVerificationStatusExtractor<VerificationData, VerificationStatus, VerificationProcessStatus>
    ): IVerificationStatusExtractor<*, *, *> = statusExtractor
}
