/*
 * Fetches content from the clientsapi content endpoints through Retrofit and wraps each result in
 * FallibleInstance. Each public call resolves its URL with requireUrl only when the returned
 * Single is subscribed. It then builds a request carrying the device info and the scope market,
 * and hands the Retrofit Single to a UrlExhaustingSingleEmitter along with a lambda that repeats
 * the same call. getContent builds on the private getContentFromVersion and mergeContent: it
 * blocks on each page and keys the merged map by filters stamped with the content version.
 */
package com.meldalor.core.content.impl.fon.network

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.content.api.domain.data.Content
import com.meldalor.core.content.api.domain.data.ContentFilter
import com.meldalor.core.content.impl.fon.network.query.ContentByAliasRequest
import com.meldalor.core.content.impl.fon.network.query.ContentByAliasResponse
import com.meldalor.core.content.impl.fon.network.query.ContentByIdRequest
import com.meldalor.core.content.impl.fon.network.query.ContentByIdResponse
import com.meldalor.core.content.impl.fon.network.query.ContentRequest
import com.meldalor.core.content.impl.fon.network.query.ContentResponse
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.self.api.domain.IScopeSettingsRepository
import com.meldalor.core.session.api.ext.asFallibleResponse
import com.meldalor.core.session.api.ext.extractErrorData
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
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

class ContentDataSource @Inject constructor(
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    loadBalancerHolder: LoadBalancerHolder,
    sessionProxy: ISessionNetworkingProxy,
    clock: IClock,
    private val deviceInfo: IDeviceInfo,
    private val scopeSettingsRepository: IScopeSettingsRepository
) : BaseDataSource(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock), IContentDataSource {

    /**
     * Built once in init, and its calls run on the io scheduler because of the call adapter
     * configured there.
     */
    private val service: ContentApi

    init {
        // Retrofit needs a base URL to build, but every ContentApi method takes an absolute
        // address through @Url, which takes its place.
        val retrofit = Retrofit.Builder().baseUrl("http://localhost/")
            .client(httpClientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()

        service = retrofit.create(ContentApi::class.java)
    }

    /**
     * Blocks on each request, so it occupies whichever thread subscribes. Any exception, including
     * a size mismatch from mergeContent or a failed page, is emitted as FallibleInstance.Error
     * through onSuccess, so this code never signals onError.
     */
    override fun getContent(vararg filters: ContentFilter): Single<FallibleInstance<Map<ContentFilter, Content>>> {
        return Single.create { emitter ->
            try {
                val result = HashMap<ContentFilter, Content>()
                val response = getContentFromVersion(*filters).blockingGet()

                mergeContent(result, response, filters.asList())

                // Keep requesting filters whose content reports more data
                var list: MutableList<ContentFilter>
                // Each round collects the keys whose content has hasMoreData set. Because
                // mergeContent re-keys entries with the new version, the next request asks from
                // that version. For example, with filters A and B where only B reports more data,
                // a second request goes out for B alone, and this repeats until no entry reports
                // more.
                do {
                    list = ArrayList()

                    for (filter in result.keys) {
                        val content = result[filter]
                        if (content != null && content.hasMoreData) {
                            list.add(filter)
                        }
                    }

                    if (list.isEmpty()) {
                        emitter.onSuccess(result.asFallibleInstance())
                        return@create
                    }

                    // The list is complete before this call, so the re-keying inside mergeContent
                    // does not disturb the iteration over result.keys.
                    mergeContent(result, getContentFromVersion(*list.toTypedArray()).blockingGet(), list)
                } while (true)
            } catch (e: Exception) {
                emitter.onSuccess(FallibleInstance.Error<Map<ContentFilter, Content>>(ErrorData.fromException(e)))
            }
        }
    }

    override fun getContentByAlias(
        className: String,
        alias: String,
        lastVersion: String?,
        lang: String?
    ): Single<FallibleInstance<ContentByAliasResponse>> {
        return Single.create { emitter ->
            val url = requireUrl("clientsapi", "content/getActualContentByAlias")

            val request: ContentByAliasRequest = ContentByAliasRequest(
                deviceInfo,
                className,
                alias,
                lastVersion ?: "0",
                scopeSettingsRepository.scopeMarket?.toString()
            )
            // lang is assigned only when given, so otherwise the request keeps whatever value its
            // constructor set.
            if(lang != null)
                request.lang = lang

            // The emitter receives the resolved url and a lambda that rebuilds this same call with
            // the original arguments.
            service.getContentByAlias(url.fullUrl, request).map { it.asFallibleResponse() }.subscribe(
                UrlExhaustingSingleEmitter({ getContentByAlias(className, alias, lastVersion, lang) }, emitter, url)
            )
        }
    }

    override fun getActualContent(vararg filters: ContentFilter): Single<FallibleInstance<ContentResponse>> {
        return Single.create { emitter ->
            val url = requireUrl("clientsapi", "content/getActualContent")

            val request = ContentRequest(deviceInfo, filters.asList(), scopeSettingsRepository.scopeMarket?.toString())
            service.getContent(url.fullUrl, request).map { it.asFallibleResponse() }.subscribe(
                UrlExhaustingSingleEmitter({ getActualContent(*filters) }, emitter, url)
            )
        }
    }

    override fun getContentById(id: String, lastVersion: String?): Single<FallibleInstance<ContentByIdResponse>> {
        // Like the other calls, the URL is resolved on subscription.
        return Single.create { emitter ->
            val url = requireUrl("clientsapi", "content/getContentById")

            val request: ContentByIdRequest = ContentByIdRequest(
                deviceInfo,
                id,
                lastVersion ?: "0",
                scopeSettingsRepository.scopeMarket?.toString()
            )

            service.getContentById(url.fullUrl, request).map {
                // Unlike the other calls, success is decided here by isSuccess, and a failed
                // response becomes an Error carrying the data from extractErrorData.
                if (it.isSuccess) it.asFallibleInstance()
                else FallibleInstance.Error<ContentByIdResponse>(it.extractErrorData())
            }.subscribe(
                UrlExhaustingSingleEmitter({ getContentById(id, lastVersion) }, emitter, url)
            )
        }
    }

    /**
     * Returns the raw response with no FallibleInstance wrapper, so a failure signalled as an
     * error surfaces in getContent as an exception from blockingGet.
     */
    private fun getContentFromVersion(vararg filters: ContentFilter): Single<ContentResponse> {
        return Single.create { emitter ->
            val url = requireUrl("clientsapi", "content/getContentFromVersion")

            val request: ContentRequest = ContentRequest(deviceInfo, filters.asList(), scopeSettingsRepository.scopeMarket?.toString())
            service.getContent(url.fullUrl, request).subscribe(
                UrlExhaustingSingleEmitter({ getContentFromVersion(*filters) }, emitter, url)
            )
        }
    }

    private fun mergeContent(
        accumulated: HashMap<ContentFilter, Content>,
        response: ContentResponse,
        filters: List<ContentFilter>
    ) {
        // Contents are paired with filters by position, so the response must hold exactly one
        // entry per requested filter, in request order. Otherwise IllegalArgumentException is
        // thrown, and getContent turns it into an Error.
        require(response.contents.size == filters.size) { "Sizes do not match: " + response.contents.size + " encountered but " + filters.size + " expected" }

        for ((i, filter) in filters.withIndex()) {
            // On the first pass the map is empty, so the page is merged with null. Later passes
            // merge the new page into the stored content.
            val content = Content.merge(accumulated[filter], response.contents[i])
            // The old key is removed because the replacement key carries the merged version.
            // Without this, the map could keep a stale entry for the same filter.
            accumulated.remove(filter)
            accumulated[ContentFilter.withVersion(filter, content.version)] = content
        }
    }

    /**
     * Every endpoint is a POST whose full address comes from the url argument.
     */
    private interface ContentApi {

        @POST
        fun getContent(@Url url: String, @Body request: ContentRequest): Single<ContentResponse>

        @POST
        fun getContentByAlias(@Url url: String, @Body request: ContentByAliasRequest): Single<ContentByAliasResponse>

        @POST
        fun getContentById(@Url url: String, @Body request: ContentByIdRequest): Single<ContentByIdResponse>
    }
}
