/*
 * Fetches results JSON either for one calendar day or for changes since a last-update time. Both
 * public methods call results, which on each subscription gets a URL from requireUrl, calls
 * ResultsApi with the device's locale codes and passes the outcome to UrlExhaustingSingleEmitter.
 * That emitter also gets a lambda that repeats the same request.
 */
package com.meldalor.feature.results.commons.network

import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.feature.results.commons.network.response.ResultsResponse
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.google.gson.GsonBuilder

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

internal class ResultsDataSource @Inject constructor(
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    loadBalancerHolder: LoadBalancerHolder,
    sessionProxy: ISessionNetworkingProxy,
    clock: IClock,

    private val deviceInfo: IDeviceInfo,
) : BaseDataSource(
    httpClientBuilder,
    gsonBuilder,
    loadBalancerHolder,
    sessionProxy,
    clock
), IResultsDataSource {

    companion object {
        /**
         * Shared by every instance and not thread-safe on its own, so each use locks on it; it
         * formats in the device's default time zone, so a timestamp maps to the local calendar
         * day.
         */
        private val LINE_DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    }

    private val service: ResultsApi

    /**
     * The read timeout is raised to 30 seconds on the injected builder, and calls are subscribed
     * on the io scheduler.
     */
    init {
        // The base URL is only a placeholder: every request passes its full URL via @Url.
        service = Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(httpClientBuilder.readTimeout(30L, TimeUnit.SECONDS).build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(ResultsApi::class.java)
    }

    override fun resultsByDate(lineTimestampMillis: Long): Single<ResultsResponse> = results(
        lineTimestampMillis = lineTimestampMillis,
        lastUpdateTimestampMillis = null
    )

    /**
     * With null, the request carries neither lineDate nor lastUpdate.
     */
    override fun resultsRecent(lastUpdateTimestampMillis: Long?): Single<ResultsResponse> = results(
        lineTimestampMillis = null,
        lastUpdateTimestampMillis = lastUpdateTimestampMillis,
    )

    /**
     * Single.create defers the URL lookup to subscription time, so every subscription, including
     * the repeat built in the lambda below, resolves the URL again.
     */
    private fun results(
        lineTimestampMillis: Long?,
        lastUpdateTimestampMillis: Long?,
    ): Single<ResultsResponse> = Single.create<ResultsResponse> { emitter ->
        val urlWithPath = requireUrl("clientsapi", "results/results.json.php")

        // Milliseconds become whole seconds by integer division, for example 90500 becomes 90.
        service.results(
            urlWithPath.fullUrl,
            deviceInfo.getLocaleISO2(),
            lineTimestampMillis?.let { synchronized(LINE_DATE_FORMAT) { LINE_DATE_FORMAT.format(Date(lineTimestampMillis)) } },
            lastUpdateTimestampMillis?.let { it / 1000 },
            langIso3 = deviceInfo.getLocaleISO3(),
        ).subscribe(
            UrlExhaustingSingleEmitter(
                { results(lineTimestampMillis, lastUpdateTimestampMillis) },
                emitter,
                urlWithPath
            )
        )
    }

    private interface ResultsApi {

        @GET
        fun results(
            @Url url: String,
            @Query("locale") localeISO2: String,
            @Query("lineDate") lineDate: String?,
            @Query("lastUpdate") lastUpdateTimestampSeconds: Long?,
            @Query("lang") langIso3: String,
        ): Single<ResultsResponse>
    }
}
