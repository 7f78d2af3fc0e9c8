/*
 * Looks up FmsUnit values by code through a remote suggestion endpoint and exposes them as RxJava
 * streams. A code is sent as an FmsUnitRequest through the Retrofit-built DaDataApi, and
 * FmsUnitConverter maps the resulting FmsUnitResponse to FmsUnit values. The Observable overload
 * debounces incoming codes and reuses the Single lookup for each one that settles. Every request
 * passes through an interceptor that adds JSON and token headers built from the token field.
 */
package com.welmedor.dadata.base.impl

import com.welmedor.dadata.base.api.IDaDataHandle
import com.welmedor.dadata.base.api.data.FmsUnit
import com.welmedor.dadata.base.impl.api.DaDataApi
import com.welmedor.dadata.base.impl.api.converter.FmsUnitConverter
import com.welmedor.dadata.base.impl.api.request.FmsUnitRequest
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class DaDataHandle(
    val token: String,
    httpClientBuilder: OkHttpClient.Builder
) : IDaDataHandle {

    /**
     * Built once per handle. The underscore naming policy means a property such as regionCode maps
     * to region_code in JSON, and the call adapter runs calls on the io scheduler.
     */
    private val api: DaDataApi = Retrofit
        .Builder()
        .baseUrl("https://suggestions.dadata.ru")
        .client(createHttpClient(httpClientBuilder))
        .addConverterFactory(
            GsonConverterFactory.create(
                GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create()
            )
        )
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()
        .create(DaDataApi::class.java)

    override fun fmsUnitsByCode(code: String, limit: Int?): Single<List<FmsUnit>> {
        return when {
            // A blank code, such as one made only of spaces, gives an empty list without making
            // any network call.
            code.isBlank() -> Single.just(emptyList())
            else -> api.suggestFmsUnit(query = FmsUnitRequest(query = code, count = limit))
                .map { FmsUnitConverter.convert(it) }
        }
    }

    override fun fmsUnitsByCode(
        rxCode: Observable<String>,
        limit: Int?,
        debounceMillis: Long
    ): Observable<List<FmsUnit>> {
        // switchMapSingle drops a lookup still in flight when a newer code arrives, so only the
        // latest code's result is emitted. For example, with debounceMillis 300, a code is looked
        // up only after 300 ms pass without a new one.
        return rxCode
            .debounce(debounceMillis, TimeUnit.MILLISECONDS)
            .switchMapSingle { fmsUnitsByCode(code = it, limit = limit) }
    }

    private fun createHttpClient(builder: OkHttpClient.Builder): OkHttpClient {
        // Building the client and then calling newBuilder keeps the caller's settings while
        // leaving the passed builder without the added interceptor.
        return builder.build()
            .newBuilder()
            .addInterceptor { chain ->
                val originalRequest = chain.request()

                val requestHeadersBuilder = originalRequest.headers
                    .newBuilder()

                // add appends rather than replaces, so a header already on the original request
                // under the same name is kept alongside these.
                requestHeadersBuilder.add("Content-Type", "application/json")
                requestHeadersBuilder.add("Accept", "application/json")
                requestHeadersBuilder.add("Authorization", "Token $token")
                requestHeadersBuilder.add("Origin", "www.sportsbook.example")
                requestHeadersBuilder.add("Referer", "www.sportsbook.example")

                val newRequest = originalRequest
                    .newBuilder()
                    .headers(requestHeadersBuilder.build())
                    .build()

                chain.proceed(newRequest)
            }
            .build()
    }
}
