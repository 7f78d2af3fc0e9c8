/*
 * Fetches the combo and independent factor catalogs over HTTP and returns each result as a Single
 * of FallibleInstance. Each public method first resolves a URL from the "line" entry and a fixed
 * relative path with requireUrl. It then hands that URL to the base class's performRequest along
 * with a lambda that calls the Retrofit service. The lambda's argument becomes the full request
 * URL. The combo request reads scopeMarket from scopeSettingsRepository at call time, while the
 * independent request takes scopeMarket from its caller.
 */
package com.meldalor.core.sportbook.commons.network.factorscatalog

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.self.api.domain.IScopeSettingsRepository
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.core.sportbook.commons.network.factorscatalog.response.ComboFactorsCatalogResponse
import com.meldalor.core.sportbook.commons.network.factorscatalog.response.IndependentFactorsCatalogResponse
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.google.gson.GsonBuilder
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Only scopeSettingsRepository is kept as a field. The other dependencies go to BaseDataSource,
 * and the HTTP client builder is also used to build the Retrofit client below.
 */
internal class FactorsCatalogDataSource @Inject constructor(
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    loadBalancerHolder: LoadBalancerHolder,
    sessionProxy: ISessionNetworkingProxy,
    clock: IClock,
    private val scopeSettingsRepository: IScopeSettingsRepository,
) : BaseDataSource(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock),
    IFactorsCatalogDataSource {

    // The base URL is only a placeholder: every request passes its full URL via @Url.
    private val service: QuotesCatalogApi = Retrofit.Builder()
        .baseUrl("http://localhost/")
        .client(httpClientBuilder.build())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()
        .create(QuotesCatalogApi::class.java)

    override fun getComboFactorsCatalog(
        lang: String,
        version: Long,
    ): Single<FallibleInstance<ComboFactorsCatalogResponse>> {
        // The first argument selects the host entry and the second is the path appended for the
        // combo catalog.
        val path = requireUrl("line", "line/factorsCatalog/comboFactors")
        // ResponseMapper.Map { it } passes the decoded response through unchanged, so the
        // FallibleInstance carries the raw ComboFactorsCatalogResponse.
        return performRequest(
            path,
            ResponseMapper.Map { it },
            response = { service.getComboFactors(it, scopeSettingsRepository.scopeMarket, lang, version) },
        )
    }

    override fun getIndependentFactorsCatalog(
        lang: String,
        md5: String?,
        scopeMarket: Int?,
    ): Single<FallibleInstance<IndependentFactorsCatalogResponse>> {
        // This uses the same "line" entry as the combo catalog but with the independent-factors
        // path.
        val path = requireUrl("line", "line/factorsCatalog/independentFactors")
        // The scopeMarket and md5 given by the caller are forwarded as they are, and Retrofit
        // leaves out null @Query values.
        return performRequest(
            path,
            ResponseMapper.Map { it },
            response = { service.getIndependentFactors(it, scopeMarket, lang, md5) }
        )
    }

    /**
     * Requests are issued through this interface, which is private to the data source.
     */
    private interface QuotesCatalogApi {

        /**
         * Because version is a non-null Long, the version query parameter is always sent.
         */
        @GET
        fun getComboFactors(
            @Url urlWithPath: String,
            @Query("scopeMarket") scopeMarket: Int?,
            @Query("lang") langIso2: String,
            @Query("version") version: Long,
        ): Single<ComboFactorsCatalogResponse>

        /**
         * A null md5 or scopeMarket drops that parameter from the query string.
         */
        @GET
        fun getIndependentFactors(
            @Url urlWithPath: String,
            @Query("scopeMarket") scopeMarket: Int?,
            @Query("lang") langIso2: String,
            @Query("md5") md5: String?,
        ): Single<IndependentFactorsCatalogResponse>
    }
}
