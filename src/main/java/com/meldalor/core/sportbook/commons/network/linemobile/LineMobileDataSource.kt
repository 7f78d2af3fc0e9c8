/*
 * Fetches sportsbook line data over HTTP: events by id, event lineups, live event info, event view
 * tables and team or tournament logos. Each public method calls requireUrl with "line" and an
 * endpoint path, then calls the Retrofit proxy built in init. Some methods wrap the call in
 * Single.create and subscribe a UrlExhaustingSingleEmitter, passing it the emitter, the resolved
 * path and a lambda that calls the same public method again with the same arguments. The others
 * hand a url-taking lambda and an identity ResponseMapper.Map to performRequest, which yields a
 * FallibleInstance. Device locale and sysId, and scopeMarket from the scope settings repository,
 * are read on each call rather than cached.
 */
package com.meldalor.core.sportbook.commons.network.linemobile

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.self.api.domain.IScopeSettingsRepository
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.commons.network.linemobile.query.EventCatalogTablesResponse
import com.meldalor.core.sportbook.commons.network.linemobile.query.LineEventResponse
import com.meldalor.core.sportbook.commons.network.linemobile.query.LineupResponse
import com.meldalor.core.sportbook.commons.network.linemobile.query.LiveEventInfoResponse
import com.meldalor.core.sportbook.commons.network.linemobile.query.LogosByTeamIdsRequest
import com.meldalor.core.sportbook.commons.network.linemobile.query.LogosByTournamentIdsRequest
import com.meldalor.core.sportbook.commons.network.linemobile.query.LogosResponse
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
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The first five dependencies go only to BaseDataSource, while deviceInfo and
 * scopeSettingsRepository are kept as fields because every request reads query or body values from
 * them.
 */
class LineMobileDataSource @Inject constructor(
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    loadBalancerHolder: LoadBalancerHolder,
    sessionProxy: ISessionNetworkingProxy,
    clock: IClock,
    private val deviceInfo: IDeviceInfo,
    private val scopeSettingsRepository: IScopeSettingsRepository
) :
    BaseDataSource(
        httpClientBuilder,
        gsonBuilder,
        loadBalancerHolder,
        sessionProxy,
        clock
    ),
    ILineMobileDataSource {
    /**
     * Has no initializer; it is assigned once in the init block at the end of the class body,
     * before any method can be called.
     */
    private val service: LineApi

    /**
     * The includeQuoteNames flag maps to couponNames: true sends null, which Retrofit drops from
     * the query, and false sends "N". The eventIds collection becomes one repeated parameter, so
     * ids 1 and 2 give eventId=1&eventId=2.
     */
    override fun eventsByIds(
        lineType: LineType,
        eventIds: Collection<Int>,
        includeQuoteNames: Boolean,
        lang: String
    ): Single<LineEventResponse> =
        Single.create { emitter ->
            val path = requireUrl("line", "line/mobile/showEvents")
            // Because of the call adapter set up in init, subscribing here starts the request on
            // the io scheduler rather than on the caller's thread.
            service
                .eventsByIds(
                    path.fullUrl,
                    lineType.jsonMobile,
                    eventIds,
                    // "N" asks the server to leave out coupon names
                    if (includeQuoteNames) null else "N",
                    scopeSettingsRepository.scopeMarket,
                    lang,
                    deviceInfo.sysId,
                )
                .map { response ->
                    response.events?.forEach { linebetEvent ->
                        linebetEvent.lineType = lineType
                    }
                    // Each event is changed in place and the same response object is passed on,
                    // tagged with the requested lineType. If events is null, nothing is tagged.
                    response
                }
                .subscribe(
                    UrlExhaustingSingleEmitter(
                        { eventsByIds(lineType, eventIds, includeQuoteNames, lang) },
                        emitter,
                        path
                    )
                )
        }

    /**
     * Hits the same endpoint with the same query values as lineup, but emits the bare
     * LineupResponse instead of a FallibleInstance.
     */
    override fun lineupOld(eventId: Int, version: Long): Single<LineupResponse> =
        Single.create { emitter ->
            val path = requireUrl("line", "events/event")
            service
                .event(
                    path.fullUrl, deviceInfo.localeISO2, eventId, scopeSettingsRepository.scopeMarket,
                    version
                )
                .subscribe(
                    UrlExhaustingSingleEmitter(
                        { lineupOld(eventId, version) },
                        emitter,
                        path
                    )
                )
        }

    /**
     * The url argument of the lambda comes from performRequest, not from the resolved path.
     */
    override fun lineup(eventId: Int, version: Long): Single<FallibleInstance<LineupResponse>> =
        performRequest(
            requireUrl("line", "events/event"),
            ResponseMapper.Map<LineupResponse, LineupResponse> { it }
        ) { url ->
            service
                .event(
                    url, deviceInfo.localeISO2, eventId, scopeSettingsRepository.scopeMarket,
                    version
                )
        }

    /**
     * The response is passed through unchanged by the identity mapper.
     */
    override fun liveEventInfo(eventId: Int): Single<FallibleInstance<LiveEventInfoResponse>> =
        performRequest(
            requireUrl("line", "line/liveEventInfo"),
            ResponseMapper.Map<LiveEventInfoResponse, LiveEventInfoResponse> { it }
        ) { url ->
            service.liveEventInfo(
                url,
                deviceInfo.localeISO2,
                scopeSettingsRepository.scopeMarket,
                deviceInfo.sysId,
                eventId
            )
        }

    /**
     * A null disciplineId makes Retrofit leave skId out of the query, so the request is not
     * narrowed to one discipline.
     */
    override fun eventViewTables(
        version: String,
        disciplineId: Int?
    ): Single<FallibleInstance<EventCatalogTablesResponse>> =
        performRequest(
            requireUrl("line", "line/factorsCatalog/eventViewTables"),
            ResponseMapper.Map<EventCatalogTablesResponse, EventCatalogTablesResponse> { it }
        ) { url ->
            service.eventViewTables(url, deviceInfo.sysId, deviceInfo.localeISO2, version, disciplineId)
        }

    /**
     * Shares the "line/logos" path with logosByTournamentIds, and the two requests differ only in
     * body type. Both bodies are built with deviceInfo.
     */
    override fun logos(teamsType: String, teamIds: Collection<Int>): Single<LogosResponse> =
        Single.create { emitter ->
            val path = requireUrl("line", "line/logos")
            service
                .logosByTeamIds(path.fullUrl, LogosByTeamIdsRequest(teamsType, teamIds, deviceInfo))
                .subscribe(
                    UrlExhaustingSingleEmitter(
                        { logos(teamsType, teamIds) },
                        emitter,
                        path
                    )
                )
        }

    override fun logosByTournamentIds(tournamentIds: Collection<Int>): Single<LogosResponse> =
        Single.create { emitter ->
            val path = requireUrl("line", "line/logos")
            service
                .logosByTournamentIds(path.fullUrl, LogosByTournamentIdsRequest(tournamentIds, deviceInfo))
                .subscribe(
                    UrlExhaustingSingleEmitter(
                        { logosByTournamentIds(tournamentIds) },
                        emitter,
                        path
                    )
                )
        }

    private interface LineApi {
        @GET
        fun eventsByIds(
            @Url url: String,
            @Query("lineType") lineType: String,
            @Query("eventId") eventIds: Collection<Int>,
            @Query("couponNames") couponNames: String?,
            @Query("scopeMarket") scopeMarket: Int?,
            @Query("lang") langIso3: String,
            @Query("sysId") sysId: Int,
        ): Single<LineEventResponse>

        @GET
        fun event(
            @Url url: String,
            @Query("lang") lang: String,
            @Query("eventId") eventId: Int,
            @Query("scopeMarket") scopeMarket: Int?,
            @Query("version") version: Long
        ): Single<LineupResponse>

        @GET
        fun liveEventInfo(
            @Url url: String,
            @Query("lang") langIso3: String,
            @Query("scopeMarket") scopeMarket: Int?,
            @Query("sysId") sysId: Int,
            @Query("eventId") eventId: Int
        ): Single<LiveEventInfoResponse>

        @GET
        fun eventViewTables(
            @Url url: String,
            @Query("sysId") sysId: Int,
            @Query("lang") langIso3: String,
            @Query("version") version: String,
            @Query("skId") disciplineId: Int?
        ): Single<EventCatalogTablesResponse>

        @POST
        fun logosByTeamIds(
            @Url url: String,
            @Body rq: LogosByTeamIdsRequest
        ): Single<LogosResponse>

        @POST
        fun logosByTournamentIds(
            @Url url: String,
            @Body rq: LogosByTournamentIdsRequest
        ): Single<LogosResponse>
    }


    init {
        // Retrofit.Builder rejects a build without a base URL, so one is set even though every
        // LineApi call overrides it with @Url. Building the client here fixes the OkHttp
        // configuration held by the injected builder at construction time.
        val retrofit = Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(httpClientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(
                RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())
            )
            .build()
        // The proxy is created once and shared by all calls, so changes to LineApi annotations
        // affect every method that uses it.
        service = retrofit.create(LineApi::class.java)
    }
}
