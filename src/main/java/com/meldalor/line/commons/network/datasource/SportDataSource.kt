/*
 * Fetches sports line data over HTTP and adapts it to ISportDataSource. Each public method asks
 * requireUrl for a path under the "line" key and passes the result to BaseDataSource's
 * performRequest, along with a lambda that receives a url and calls the matching SportApi method.
 * That call adds common query values: the scope market from scopeSettingsRepository, the language,
 * the device sysId and the line type's jsonMobile string. Every mapper is an identity lambda, so
 * the parsed response object reaches the FallibleInstance unchanged, and all four event queries
 * share the showEvents path and differ only in their parameters.
 */
package com.meldalor.line.commons.network.datasource

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.self.api.domain.IScopeSettingsRepository
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.line.commons.domain.data.EventFilter
import com.meldalor.line.commons.network.datasource.response.DisciplinesResponse
import com.meldalor.line.commons.network.datasource.response.SportEventsResponse
import com.meldalor.line.commons.network.datasource.response.TournamentsResponse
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
 * The first five parameters go straight to BaseDataSource. Only deviceInfo and
 * scopeSettingsRepository are kept as fields, and they are read inside each request lambda, so
 * sysId and the scope market are taken when that lambda runs rather than at construction.
 */
class SportDataSource @Inject constructor(
    httpClientBuilder    : OkHttpClient.Builder,

    gsonBuilder          : GsonBuilder,
    loadBalancerHolder   : LoadBalancerHolder,
    sessionProxy         : ISessionNetworkingProxy,
    clock                : IClock,

    private val deviceInfo              : IDeviceInfo,
    private val scopeSettingsRepository : IScopeSettingsRepository
) : BaseDataSource(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock),
    ISportDataSource {

    // The base URL is a placeholder; every request passes its full URL via @Url.
    private val service: SportApi = Retrofit.Builder()
        .baseUrl("http://localhost/")
        .client(this.httpClientBuilder.build())
        .addConverterFactory(GsonConverterFactory.create(this.gson))
        .addCallAdapterFactory(
            RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())
        )
        .build()
        .create(SportApi::class.java)

    /**
     * The only query here without ids: it sends just the common parameters to showSportKinds.
     */
    override fun getDisciplines(
        langIso2          : String,
        lineType          : LineType
    ) : Single<FallibleInstance<DisciplinesResponse>> {
        return this.performRequest(
            this.requireUrl("line", "line/mobile/showSportKinds"),
            ResponseMapper.Map { response -> response }
        ) { url ->
            this.service.disciplines(
                url,
                this.scopeSettingsRepository.getScopeMarket(),
                langIso2,
                this.deviceInfo.sysId,
                lineType.jsonMobile
            )
        }
    }

    /**
     * disciplineIds go out as repeated skId parameters; for example, {1, 5} becomes skId=1&skId=5,
     * and an empty set adds no skId at all.
     */
    override fun getTournaments(
        langIso2                   : String,
        lineType                   : LineType,
        disciplineIds              : Set<Int>,
        filter                     : EventFilter?
    ) : Single<FallibleInstance<TournamentsResponse>> {
        // Only the cast matching the filter's runtime type yields a value; the others become null,
        // and Retrofit leaves null @Query values out of the URL. For example, an
        // EventFilter.UpcomingFilter adds filterStartTime with its hoursUntilStart, a
        // LiveFilter.Translation adds filterTranslations, a LiveFilter.Statistics adds
        // filterStatistics, and a null filter adds none of the three.
        return this.performRequest(
            this.requireUrl("line", "line/mobile/showSports"),
            ResponseMapper.Map { response -> response }
        ) { url ->
            this.service.tournaments(
                url,
                this.scopeSettingsRepository.getScopeMarket(),
                langIso2,
                this.deviceInfo.sysId,
                lineType.jsonMobile,
                disciplineIds,
                (filter as? EventFilter.LiveFilter.Translation)?.translationType?.jsonValue,
                (filter as? EventFilter.UpcomingFilter)?.hoursUntilStart,
                (filter as? EventFilter.LiveFilter.Statistics)?.statisticsType?.jsonValue
            )
        }
    }

    /**
     * Tournament ids are sent under sportId, not skId, one parameter per id, together with the
     * fixed couponNames value "N".
     */
    override fun getEventsByTournamentIds(
        langIso2       : String,
        lineType       : LineType,
        tournamentIds  : Set<Int>
    ) : Single<FallibleInstance<SportEventsResponse>> {
        return this.performRequest(
            this.requireUrl("line", "line/mobile/showEvents"),
            ResponseMapper.Map { response -> response }
        ) { url ->
            this.service.eventsByTournamentIds(
                url,
                this.scopeSettingsRepository.getScopeMarket(),
                langIso2,
                this.deviceInfo.sysId,
                lineType.jsonMobile,
                tournamentIds,
                "N"
            )
        }
    }

    /**
     * Same showEvents endpoint, narrowed by one smartFilterId and also sending couponNames "N".
     */
    override fun getEventsBySmartFilterId(
        langIso2         : String,
        lineType         : LineType,
        smartFilterId    : Int
    ) : Single<FallibleInstance<SportEventsResponse>> {
        return this.performRequest(
            this.requireUrl("line", "line/mobile/showEvents"),
            ResponseMapper.Map { response -> response }
        ) { url ->
            this.service.eventsBySmartFilterID(
                url,
                this.scopeSettingsRepository.getScopeMarket(),
                langIso2,
                this.deviceInfo.sysId,
                lineType.jsonMobile,
                smartFilterId,
                "N"
            )
        }
    }

    /**
     * Unlike the other event queries, this one sends no couponNames; each id goes out as its own
     * eventId parameter.
     */
    override fun getEventsByEventsIds(
        langIso2       : String,
        lineType       : LineType,
        eventsIds      : Set<Int>
    ) : Single<FallibleInstance<SportEventsResponse>> {
        return this.performRequest(
            this.requireUrl("line", "line/mobile/showEvents"),
            ResponseMapper.Map { response -> response }
        ) { url ->
            this.service.eventsByEventsIds(
                url,
                this.scopeSettingsRepository.getScopeMarket(),
                langIso2,
                this.deviceInfo.sysId,
                lineType.jsonMobile,
                eventsIds
            )
        }
    }

    /**
     * For example, an id of 42 yields skId=42&sportId=42 on showEvents, plus couponNames "N".
     */
    override fun getEventsByDisciplineOrTournamentID(
        langIso2                 : String,
        lineType                 : LineType,
        disciplineOrTournamentID : Int
    ) : Single<FallibleInstance<SportEventsResponse>> {
        return this.performRequest(
            this.requireUrl("line", "line/mobile/showEvents"),
            ResponseMapper.Map { response -> response }
        ) { url ->
            // The same id is sent both as discipline id and as tournament id.
            this.service.eventsByDisciplineOrTournamentID(
                url,
                this.scopeSettingsRepository.getScopeMarket(),
                langIso2,
                this.deviceInfo.sysId,
                lineType.jsonMobile,
                disciplineOrTournamentID,
                disciplineOrTournamentID,
                "N"
            )
        }
    }

    private interface SportApi {

        /**
         * scopeMarket is nullable, so when getScopeMarket returns null, Retrofit drops that
         * parameter instead of sending an empty value.
         */
        @GET
        fun disciplines(
            @Url  url         : String,
            @Query("scopeMarket") scopeMarket : Int?,
            @Query("lang"       ) langIso2    : String,
            @Query("sysId"      ) sysId       : Int,
            @Query("lineType"   ) lineType    : String
        ) : Single<DisciplinesResponse>

        /**
         * The three filter parameters are nullable, and only those with values appear in the
         * query; skId repeats once per element of the set.
         */
        @GET
        fun tournaments(
            @Url  url            : String,
            @Query("scopeMarket"       ) scopeMarket : Int?,
            @Query("lang"              ) langIso2    : String,
            @Query("sysId"             ) sysId       : Int,
            @Query("lineType"          ) lineType    : String,
            @Query("skId"              ) disciplinesIds : Set<Int>,
            @Query("filterTranslations") translation : String?,
            @Query("filterStartTime"   ) startTime : String?,
            @Query("filterStatistics"  ) statistics : String?
        ) : Single<TournamentsResponse>

        /**
         * The Kotlin name and the query name differ here: tournament ids are sent as sportId.
         */
        @GET
        fun eventsByTournamentIds(
            @Url  url            : String,
            @Query("scopeMarket") scopeMarket   : Int?,
            @Query("lang"       ) langIso2      : String,
            @Query("sysId"      ) sysId         : Int,
            @Query("lineType"   ) lineType      : String,
            @Query("sportId"    ) tournamentIds : Set<Int>,
            @Query("couponNames") couponNames   : String
        ) : Single<SportEventsResponse>

        @GET
        fun eventsBySmartFilterID(
            @Url  url            : String,
            @Query("scopeMarket") scopeMarket    : Int?,
            @Query("lang"        ) langIso2       : String,
            @Query("sysId"       ) sysId          : Int,
            @Query("lineType"    ) lineType       : String,
            @Query("smartFilterId") smartFilterId : Int,
            @Query("couponNames" ) couponNames    : String
        ) : Single<SportEventsResponse>

        /**
         * Has no couponNames parameter; eventId repeats once per element, and an empty set sends
         * no eventId.
         */
        @GET
        fun eventsByEventsIds(
            @Url  url            : String,
            @Query("scopeMarket") scopeMarket   : Int?,
            @Query("lang"       ) langIso2      : String,
            @Query("sysId"      ) sysId         : Int,
            @Query("lineType"   ) lineType      : String,
            @Query("eventId"    ) eventsIds     : Set<Int>
        ) : Single<SportEventsResponse>

        /**
         * Takes skId and sportId as separate Ints, though its only caller passes the same id to
         * both.
         */
        @GET
        fun eventsByDisciplineOrTournamentID(
            @Url  url                 : String,
            @Query("scopeMarket") scopeMarket   : Int?,
            @Query("lang"       ) langIso2      : String,
            @Query("sysId"      ) sysId         : Int,
            @Query("lineType"   ) lineType      : String,
            @Query("skId"       ) disciplineID  : Int,
            @Query("sportId"    ) tournamentID  : Int,
            @Query("couponNames") couponNames   : String
        ) : Single<SportEventsResponse>
    }
}
