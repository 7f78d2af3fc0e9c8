/*
 * Runs bank and office search requests against the clientsapi endpoint and returns their outcome
 * as FallibleInstance values. Each public method wraps a private Single that waits on
 * delayUntilAuthorized. That Single then resolves the URL, builds a request body from the client
 * id, fsid and device info, and posts it through a Retrofit service whose result goes to
 * UrlExhaustingSingleEmitter. The public layer maps success through asFallibleInstance and any
 * error into FallibleInstance.Error, so callers get a value instead of onError.
 */
package com.meldalor.payments.commons.network.datasource

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.payments.commons.network.dto.BankItemDTO
import com.meldalor.payments.commons.network.dto.OfficeItemDTO
import com.meldalor.payments.commons.network.request.BankSearchRequestBody
import com.meldalor.payments.commons.network.request.OfficeSearchRequestBody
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

internal class FormSearchDataSource(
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
), IFormSearchDataSource {

    private interface FormSearchApi {

        @POST
        fun searchBanks(
                @Url url: String,
                @Body body: BankSearchRequestBody
        ): Single<List<BankItemDTO>>

        @POST
        fun searchOffices(
                @Url url: String,
                @Body body: OfficeSearchRequestBody
        ): Single<List<OfficeItemDTO>>
    }

    private val service: FormSearchApi =
            Retrofit.Builder()
                    .baseUrl("http://localhost/")
                    .client(httpClientBuilder.build())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .build()
                    .create(FormSearchApi::class.java)

    /**
     * Failures from the request, requireUrl or the id lookups all become FallibleInstance.Error,
     * so this Single only succeeds. For example, a timeout exception becomes
     * Error(ErrorData.fromException(timeout)).
     */
    override fun searchBanks(query: String): Single<FallibleInstance<List<BankItemDTO>>> =
            searchBanksInternal(query)
                    .map { it.asFallibleInstance() }
                    .onErrorReturn { FallibleInstance.Error(ErrorData.fromException(it)) }

    /**
     * The create block runs only once delayUntilAuthorized lets the subscription through. So
     * requireUrl, clientIdOrFail and fsidOrFail are read then, not when this method is called.
     */
    private fun searchBanksInternal(query: String): Single<List<BankItemDTO>> = Single.create<List<BankItemDTO>> { emitter ->
        val path = requireUrl("clientsapi", "account/api/v3/search/banks")

        // The emitter gets a lambda that rebuilds the whole Single, so any further attempt it
        // makes resolves the URL and builds the body again.
        service.searchBanks(
                path.fullUrl,
                BankSearchRequestBody(
                        query = query,
                        clientId = clientIdOrFail,
                        fsid = fsidOrFail,
                        deviceInfo = deviceInfo
                )
        ).subscribe(UrlExhaustingSingleEmitter({ searchBanksInternal(query) }, emitter, path))

    }.delaySubscription(delayUntilAuthorized)

    /**
     * bankId goes unchanged into the request body and into the lambda for further attempts.
     */
    override fun searchOffices(bankId: Int, query: String): Single<FallibleInstance<List<OfficeItemDTO>>> =
            searchOfficesInternal(bankId, query)
                    .map { it.asFallibleInstance() }
                    .onErrorReturn { FallibleInstance.Error(ErrorData.fromException(it)) }

    private fun searchOfficesInternal(bankId: Int, query: String): Single<List<OfficeItemDTO>> = Single.create<List<OfficeItemDTO>> { emitter ->
        val path = requireUrl("clientsapi", "account/api/v3/search/offices")

        service.searchOffices(
                path.fullUrl,
                OfficeSearchRequestBody(
                        bankId = bankId,
                        query = query,
                        clientId = clientIdOrFail,
                        fsid = fsidOrFail,
                        deviceInfo = deviceInfo
                )
        ).subscribe(UrlExhaustingSingleEmitter({ searchOfficesInternal(bankId, query) }, emitter, path))

    }.delaySubscription(delayUntilAuthorized)

}
