/*
 * Sends the process-state and cancel-process requests over Retrofit. Each public method resolves a
 * full URL through requireUrl and builds a request from the client id, fsid and device info. It
 * posts that request through the private ProcessStateApi and hands the result to a
 * UrlExhaustingSingleEmitter, along with the resolved path and a lambda that calls the same method
 * again. All of this runs inside Single.create, so nothing is resolved or sent until subscription,
 * and every subscription repeats the whole sequence. Cancel calls pick their path by
 * CancelProcessType.
 */
package com.meldalor.process.commons.network

import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.process.commons.domain.ProcessBriefState
import com.meldalor.process.commons.network.dto.CancelProcessType
import com.meldalor.process.commons.network.query.CancelProcessRequest
import com.meldalor.process.commons.network.query.GetProcessStateRequest
import com.meldalor.process.commons.network.query.GetProcessStateResponse
import com.meldalor.process.commons.network.query.ProcessStateRequest
import com.meldalor.process.commons.network.query.ProcessStateResponse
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
import javax.inject.Inject

/**
 * Only deviceInfo is kept as a property because every request body needs it. The other
 * dependencies go to BaseDataSource, and the client builder also supplies the client for service,
 * whose calls subscribe on Schedulers.io() and whose converter uses the inherited gson.
 */
class ProcessStateDataSource @Inject constructor(
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    loadBalancerHolder: LoadBalancerHolder,
    sessionProxy: ISessionNetworkingProxy,
    clock: IClock,
    private val deviceInfo: IDeviceInfo
) : BaseDataSource(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock),
    IProcessStateDataSource {

    // The base URL is a placeholder; every call passes its full URL via @Url.
    private val service : ProcessStateApi = Retrofit.Builder()
        .baseUrl("http://localhost/")
        .client(httpClientBuilder.build())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()
        .create(ProcessStateApi::class.java)

    override fun getProcessState() : Single<ProcessStateResponse>{
        // Single.create defers URL lookup and request building until subscription, so an exception
        // thrown by requireUrl or clientIdOrFail inside this lambda reaches the subscriber as
        // onError instead of escaping getProcessState itself.
        return Single.create { emitter ->
            val path = requireUrl(
                "clientsapi",
                "client/getActiveProcessList"
            )

            val request = ProcessStateRequest(clientIdOrFail, fsidOrFail, deviceInfo)

            // The first argument returns a brand-new Single from this same method, which again
            // resolves the URL and builds a fresh request when subscribed; the emitter and the
            // current path are passed with it.
            service.getProcessState(path.fullUrl, request)
                .subscribe(
                    UrlExhaustingSingleEmitter(
                        { getProcessState() },
                        emitter,
                        path
                    )
                )
        }
    }

    override fun getCpsSuperRegistrationProcessState(processId: String): Single<GetProcessStateResponse> {
        return Single.create { emitter ->
            val path = requireUrl(
                "clientsapi",
                "cps/superRegistration/getProcessState"
            )

            val request = GetProcessStateRequest(clientId, fsid, deviceInfo, processId)

            service.getCpsSuperRegistrationProcessState(path.fullUrl, request)
                .subscribe(
                    UrlExhaustingSingleEmitter(
                        { getCpsSuperRegistrationProcessState(processId) },
                        emitter,
                        path
                    )
                )
        }
    }

    override fun cancelProcess(processId: String, type: CancelProcessType): Single<ProcessBriefState> {
        return Single.create { emitter ->
            val path = requireUrl(
                "clientsapi",
                urlByType(type)
            )

            val request = CancelProcessRequest(
                clientIdOrFail,
                fsidOrFail,
                deviceInfo,
                processId
            )

            // The lambda captures both processId and type, so any Single it produces posts the
            // same cancel request to the same type-specific path.
            service
                .cancelProcess(path.fullUrl, request)
                .subscribe(UrlExhaustingSingleEmitter(
                    { cancelProcess(processId, type) },
                    emitter,
                    path
                ))
        }
    }

    /**
     * Maps each CancelProcessType to its cancel path under clientsapi. The when covers every enum
     * constant, so adding a constant stops compilation until it gets a path here.
     */
    private fun urlByType(type: CancelProcessType): String {
        return when (type) {
            CancelProcessType.CARD -> "cps/verificationByBKF/cancelProcess"
            CancelProcessType.QIWI -> "cps/verificationByQIWI/cancelProcess"
            CancelProcessType.REMOTE_IDENTIFICATION -> "cps/remoteIdent/cancelProcess"
            CancelProcessType.SIMPLE -> "cps/simpleIdent/cancelProcess"
            CancelProcessType.SUPER -> "cps/superIdent/cancelProcess"
            CancelProcessType.VERIFICATION -> "cps/waitingForIdent/cancelProcess"
            CancelProcessType.GOSUSLUGI -> "cps/gosIdent/cancelProcess"
            CancelProcessType.PASSPORT_DATA_COMPLETION -> "cps/completePassport/cancelProcess"
        }
    }

    private interface ProcessStateApi {

        @POST
        fun getProcessState(
            @Url url: String,
            @Body request: ProcessStateRequest
        ): Single<ProcessStateResponse>

        @POST
        fun getCpsSuperRegistrationProcessState(
            @Url url: String,
            @Body request: GetProcessStateRequest
        ): Single<GetProcessStateResponse>

        @POST
        fun cancelProcess(
            @Url url: String,
            @Body request: CancelProcessRequest,
        ): Single<ProcessBriefState>

    }
}
