/*
 * Builds a Retrofit client over the data source's HTTP client and Gson, and posts the feedback
 * form to the address requireUrl resolves for the service and path. The body adds the device's
 * sysId and the fsid and clientId held by the base class; performRequest takes the address, a
 * mapper from BaseResponse to Unit and the call, and delivers the outcome as a FallibleInstance.
 */
package com.meldalor.feature.feedback.commons.network

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.google.gson.GsonBuilder
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Sends the feedback form to `clientsapi` `clientSupport/sendFeedback`, with the session of a
 * signed-in client when there is one.
 */
class FeedbackDataSource(
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    loadBalancerHolder: LoadBalancerHolder,
    sessionProxy: ISessionNetworkingProxy,
    clock: IClock,
    private val deviceInfo: IDeviceInfo
) : BaseDataSource(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock) {

    private val service: FeedbackApi = Retrofit.Builder()
        .baseUrl("http://localhost/")
        .client(httpClientBuilder.build())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()
        .create(FeedbackApi::class.java)

    /**
     * The mapper ignores the response body, so success carries only Unit; email goes out exactly
     * as given.
     */
    fun sendFeedback(messengerId: Int, message: String, email: String?): Single<FallibleInstance<Unit>> =
        performRequest(requireUrl("clientsapi", "clientSupport/sendFeedback"), ResponseMapper.Map<BaseResponse, Unit> { }) { url ->
            service.sendFeedback(url, SendFeedbackRequest(messengerId, message, email, deviceInfo.sysId, fsid, clientId))
        }

    /**
     * Gson serialises this body by its property names; a null field is left out unless the Gson
     * instance serialises nulls.
     */
    class SendFeedbackRequest(
        val messengerId: Int,
        val message: String,
        val email: String?,
        val sysId: Int,
        val fsid: String?,
        val clientId: Long?,
    )

    private interface FeedbackApi {
        @POST
        fun sendFeedback(@Url url: String, @Body request: SendFeedbackRequest): Single<BaseResponse>
    }
}
