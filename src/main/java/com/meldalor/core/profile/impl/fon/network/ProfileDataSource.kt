/*
 * Fetches the client profile from a load-balanced "clientsapi" endpoint, but only after the
 * session is authorized. profile() builds the URL and request body lazily and hands the Retrofit
 * call to performRequest. performRequest turns a server-side non-success into
 * FallibleInstance.Error and wires UrlExhaustingSingleEmitter, which retries by calling profile()
 * again. Retrofit calls are subscribed on the io scheduler.
 */
package com.meldalor.core.profile.impl.fon.network

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.profile.impl.fon.network.query.ClientProfileRequest
import com.meldalor.core.profile.impl.fon.network.query.ClientProfileResponse
import com.meldalor.core.profile.impl.fon.network.result.ClientProfileResult
import com.meldalor.core.session.api.ext.extractErrorData
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.loadbalancer.commons.data.UrlWithPath
import com.google.gson.GsonBuilder
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

internal class ProfileDataSource @Inject constructor(
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    loadBalancerHolder: LoadBalancerHolder,
    sessionProxy: ISessionNetworkingProxy,
    clock: IClock,
    private val deviceInfo: IDeviceInfo
): BaseDataSource(
    httpClientBuilder,
    gsonBuilder,
    loadBalancerHolder,
    sessionProxy,
    clock
), IProfileDataSource {

    private interface ProfileApi {
        @POST
        fun profile(
            @Url url: String,
            @Body requestBody: ClientProfileRequest
        ): Single<ClientProfileResponse>
    }

    /**
     * Uses the gson inherited from BaseDataSource and a client built from the injected builder.
     */
    private val service = Retrofit.Builder()
        .baseUrl("http://localhost/")
        .client(httpClientBuilder.build())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()
        .create(ProfileApi::class.java)

    /**
     * The retry lambda passed below re-invokes profile() itself, so each retry rebuilds the URL
     * and the body and waits for authorization again.
     */
    override fun profile(): Single<FallibleInstance<ClientProfileResult>> {
        // The URL, client id and fsid are read once the session is authorized, when the result is
        // subscribed to.
        return Single.defer<FallibleInstance<ClientProfileResult>> {
        // Because this runs inside defer, an exception from requireUrl or from the OrFail
        // accessors becomes an error of the returned Single rather than being thrown from
        // profile().
        val urlWithPath= requireUrl("clientsapi", "client/clientProfile")
            // ClientProfileResult wraps the raw response only when isSuccess() holds; otherwise
            // the error data is emitted as a value.
            performRequest(urlWithPath,service.profile(
                url = urlWithPath.fullUrl,
                requestBody = ClientProfileRequest(
                    clientId = clientIdOrFail,
                    fsid = fsidOrFail,
                    deviceInfo = deviceInfo
                )
            ), { response -> ClientProfileResult(response) }, { profile() })
        }.delaySubscription(delayUntilAuthorized)
    }

    /**
     * Wraps a call so that a response failing isSuccess() becomes FallibleInstance.Error instead
     * of a stream error. The emitter also gets [retry], which builds the request anew, with a
     * freshly chosen URL and body.
     */
    private fun <T : BaseResponse, R : Any> performRequest(
        url: UrlWithPath,
        response: Single<T>,
        map: (T) -> R,
        retry: () -> Single<FallibleInstance<R>>
    ): Single<FallibleInstance<R>> {
        // Single.create exposes an emitter that can be handed to UrlExhaustingSingleEmitter. The
        // inner call's success or failure then reaches subscribers through that emitter.
        return Single.create<FallibleInstance<R>> { emitter ->
            response
                .map {
                    // A server-reported failure travels as a normal value, so the error path
                    // carries only exceptions from the transport or from map.
                    if (it.isSuccess()) map(it).asFallibleInstance()
                    else FallibleInstance.Error(it.extractErrorData())
                }
                .subscribe(UrlExhaustingSingleEmitter(
                    retryCallable = retry,
                    emitter = emitter,
                    urlWithPath = url
                ))
        }.delaySubscription(delayUntilAuthorized)
    }
}
