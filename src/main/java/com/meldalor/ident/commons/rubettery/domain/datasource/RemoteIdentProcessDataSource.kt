/*
 * Fetches the current state of a remote identification process from the backend and turns the
 * reply into a RemoteIdentProcessData. getCurrentProcessState resolves the endpoint through the
 * overridden requireUrl and builds the POST body in composeRequestBody. It sends the request
 * through the Retrofit service built once in init, then maps the Gson-parsed ProcessState into the
 * domain object.
 */
package com.meldalor.ident.commons.rubettery.domain.datasource

import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.network.api.network.tag.RequestTags
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.ident.commons.rubettery.domain.data.RemoteIdentProcessData
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.loadbalancer.commons.data.UrlWithPath
import com.meldalor.process.commons.domain.AbstractStateData
import com.meldalor.process.commons.network.request.PasswordManagementBody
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
import retrofit2.http.Tag
import retrofit2.http.Url

internal class RemoteIdentProcessDataSource @Inject constructor(
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    loadBalancerHolder: LoadBalancerHolder,
    sessionProxy: ISessionNetworkingProxy,
    clock: IClock,
    private val deviceInfo: IDeviceInfo
) : BaseDataSource(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock),
    IRemoteIdentProcessDataSource {

    private val service: Api

    init {
        // The call adapter subscribes each returned Single on the io scheduler, so callers need no
        // subscribeOn of their own to move the network work off their thread.
        service = Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(this.httpClientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build().create(Api::class.java)
    }

    /**
     * The URL and body are built eagerly when this method runs, before anyone subscribes, so
     * anything they throw reaches the caller directly rather than as an error of the Single.
     */
    override fun getCurrentProcessState(processId: String, formData: AbstractStateData?): Single<RemoteIdentProcessData> =
        service.processState(requireUrl("clientsapi", "getProcessState").fullUrl, composeRequestBody(processId, formData))
            .map {
                RemoteIdentProcessData(
                    messenger = it.messengerType,
                    messengerAccount = it.messengerAccount,
                    isCallNow = it.isCallNow,
                    callTimeFrom = it.callTimeFrom,
                    callTimeTo = it.callTimeTo
                )
            }

    /**
     * A null formData is replaced by AbstractStateData.createEmpty(), so the body always carries
     * form data; clientId and fsid come from the base class, and captcha is passed as null with
     * serializeNulls set to false.
     */
    private fun composeRequestBody(processId: String, formData: AbstractStateData?): Map<String, Any?> =
        PasswordManagementBody(
            processId = processId,
            clientId = clientIdOrFail,
            fsid = fsidOrFail,
            formData = formData ?: AbstractStateData.createEmpty(),
            captcha = null,
            deviceInfo = deviceInfo,
            serializeNulls = false
        )

    /**
     * Prefixes every path before the base lookup, e.g. ("clientsapi", "getProcessState") is looked
     * up as path cps/remoteIdent/getProcessState on clientsapi.
     */
    override fun requireUrl(serverName: String, path: String): UrlWithPath =
        super.requireUrl(serverName, "cps/remoteIdent/$path")

    private interface Api {

        @POST
        fun processState(
            @Url url: String,
            @Body params: Map<String, @JvmSuppressWildcards Any?>,
            @Tag tags: RequestTags? = null
        ): Single<ProcessState>
    }

    /**
     * Response shape parsed by Gson; only the derived messengerType, not the raw messenger string,
     * is passed on to RemoteIdentProcessData.
     */
    private data class ProcessState(
        val messenger: String,
        val messengerAccount: String?,
        val isCallNow: Boolean,
        val callTimeFrom: Long?,
        val callTimeTo: Long?
    ) {

        // Unknown messenger values fall back to Skype
        val messengerType: RemoteIdentProcessData.Messenger
            get() = RemoteIdentProcessData.Messenger.values()
                .firstOrNull { it.jsonValue == messenger }
                ?: RemoteIdentProcessData.Messenger.SKYPE
    }
}
