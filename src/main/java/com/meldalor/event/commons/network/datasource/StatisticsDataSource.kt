/*
 * Loads statistics for an event or for a participant team from the "ssis" API, on a server chosen
 * by a feature flag. Each public method resolves the server name and builds a relative path with
 * the id in its query string. It then passes that path through requireUrl and hands the result to
 * performRequest from BaseDataSource with an identity mapper, so callers get the parsed body
 * wrapped in FallibleInstance. When the feature is disabled, no request is made and the Single
 * instead holds an Error.
 */
package com.meldalor.event.commons.network.datasource

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.event.commons.network.query.ParticipantResponse
import com.meldalor.event.commons.network.query.StatisticsResponse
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
import retrofit2.http.Url

internal class StatisticsDataSource @Inject constructor(
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    loadBalancerHolder: LoadBalancerHolder,
    sessionProxy: ISessionNetworkingProxy,
    clock: IClock,
    private val appFeatures: IAppFeatures
) : BaseDataSource(
    httpClientBuilder,
    gsonBuilder,
    loadBalancerHolder,
    sessionProxy,
    clock
), IStatisticsDataSource {

    /**
     * Assigned once in the init block, which runs after the BaseDataSource constructor has
     * provided httpClientBuilder and gson.
     */
    private val service: StatisticsApi

    init {
        // The base URL is a placeholder; every call passes its full URL via @Url
        service = Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(this.httpClientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(StatisticsApi::class.java)
    }

    /**
     * Returns null only when meldalorStatistics is disabled. If it is enabled without a serverName,
     * the "line" server is used.
     */
    private fun getServerName(): String? =
        when {
            // For example, if the feature is enabled with serverName "stats", the result is
            // "stats". If it is enabled with a null serverName, the result is "line".
            appFeatures.meldalorStatistics.isEnabled -> appFeatures.meldalorStatistics.serverName ?: "line"
            else -> null
        }

    /**
     * The id goes straight into the path, so eventID 42 gives "ssis/api/event?id=42". When
     * getServerName returns null, the fallback Single is returned at once and holds an Error with
     * an IllegalStateException.
     */
    override fun getStatisticsByEventId(eventID: Int): Single<FallibleInstance<StatisticsResponse>> =
        getServerName()?.let { serverName ->
            performRequest(requireUrl(serverName, "ssis/api/event?id=$eventID"), ResponseMapper.Map { it }) {
                // performRequest calls this lambda with a URL string, and the lambda only issues
                // the GET. ResponseMapper.Map { it } passes the parsed response through unchanged.
                service.getStatisticsByEventId(it)
            }
        } ?: Single.just(FallibleInstance.Error(ErrorData.Exception(IllegalStateException("Server name is undefined"))))

    /**
     * Follows the same steps as getStatisticsByEventId, with the team id in the query, so teamID 7
     * gives "ssis/api/participant?id=7".
     */
    override fun getParticipantStatisticsByTeamId(teamID: Int): Single<FallibleInstance<ParticipantResponse>> =
        getServerName()?.let { serverName ->
            performRequest(requireUrl(serverName, "ssis/api/participant?id=$teamID"), ResponseMapper.Map { it }) {
                service.getParticipantByTeamId(it)
            }
        } ?: Single.just(FallibleInstance.Error(ErrorData.Exception(IllegalStateException("Server name is undefined"))))

    private interface StatisticsApi {

        @GET
        fun getStatisticsByEventId(@Url url: String): Single<StatisticsResponse>

        @GET
        fun getParticipantByTeamId(@Url url: String): Single<ParticipantResponse>
    }
}
