/*
 * Fetches club lists, filter options, geography, metro data, club counts and the nearest club from
 * a remote service as RxJava Singles. Each public method does nothing until subscribed. On
 * subscription it resolves a full URL through requireUrl with the "clientsapi" key and a fixed
 * endpoint path. It then calls the matching Retrofit method with the device's sysId and, for all
 * but the count request, its ISO3 locale as lang. The response is routed into a
 * UrlExhaustingSingleEmitter, which gets the outer emitter, the resolved path and a Callable that
 * calls the same public method again with the same arguments. One Retrofit service, built per
 * instance, serves every method.
 */
package com.meldalor.feature.club.commons.network

import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.feature.club.commons.network.dto.ClubDTO
import com.meldalor.feature.club.commons.network.dto.CountDTO
import com.meldalor.feature.club.commons.network.dto.GeoDTO
import com.meldalor.feature.club.commons.network.dto.MetroLineDTO
import com.meldalor.feature.club.commons.network.dto.MetroStationDTO
import com.meldalor.feature.club.commons.network.dto.OptionDTO
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.google.gson.GsonBuilder
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable
import javax.inject.Inject
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * All dependencies except deviceInfo go straight to BaseDataSource. deviceInfo is read inside each
 * request, so sysId and locale are taken at subscription time rather than at construction.
 */
internal class ClubsDataSource @Inject constructor(
        httpClientBuilder: OkHttpClient.Builder,
        gsonBuilder: GsonBuilder,
        loadBalancerHolder: LoadBalancerHolder,
        sessionProxy: ISessionNetworkingProxy,
        clock: IClock,
        private val deviceInfo: IDeviceInfo
) : BaseDataSource(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock), IClubsDataSource {

    // The base URL is only a placeholder: every request passes its full URL via @Url.
    private val service: ClubsApi = Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(this.httpClientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(ClubsApi::class.java)

    /**
     * Each subscriber triggers its own URL resolution and request. The endpoint is the same
     * clubs/items path used by getClubsByCoordinateSquare; the two differ only in their query
     * parameters.
     */
    override fun getClubsByGeoId(geoId: Int): Single<List<ClubDTO>> =
            Single.create { emitter ->
                val path = requireUrl("clientsapi", "clubs/items")

                // The call adapter was built with Schedulers.io(), so this subscribe returns at
                // once and the HTTP call runs on the io scheduler. The result goes to the wrapping
                // emitter, not to emitter directly. The Callable only builds a fresh Single for
                // the same geoId, and that Single calls requireUrl again when it is subscribed.
                service.getClubsByGeoId(path.fullUrl, deviceInfo.sysId, geoId, deviceInfo.localeISO3)
                        .subscribe(
                                UrlExhaustingSingleEmitter(
                                        Callable { getClubsByGeoId(geoId) },
                                        emitter,
                                        path
                                )
                        )
            }

    /**
     * The four coordinates are forwarded exactly in the order given. The code neither checks nor
     * reorders the corners, so any rule on which corner comes first is left to the server.
     */
    override fun getClubsByCoordinateSquare(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Single<List<ClubDTO>> =
            Single.create { emitter ->
                val path = requireUrl("clientsapi", "clubs/items")

                // The Callable captures all four coordinates, so a rebuilt request asks for the
                // same square.
                service.getClubsByCoordinateSquare(path.fullUrl, deviceInfo.sysId, lat1, lon1, lat2, lon2, deviceInfo.localeISO3)
                        .subscribe(
                                UrlExhaustingSingleEmitter(
                                        Callable { getClubsByCoordinateSquare(lat1, lon1, lat2, lon2) },
                                        emitter,
                                        path
                                )
                        )
            }

    /**
     * Takes no arguments, so a rebuilt request differs from the first only in whatever URL
     * requireUrl returns for it.
     */
    override fun getOptions(): Single<List<OptionDTO>> =
            Single.create { emitter ->
                val path = requireUrl("clientsapi", "clubs/options")

                service.getOptions(path.fullUrl, deviceInfo.sysId, deviceInfo.localeISO3)
                        .subscribe(
                                UrlExhaustingSingleEmitter(
                                        Callable { getOptions() },
                                        emitter,
                                        path
                                )
                        )
            }

    override fun getGeo(onlyWithClubs: Boolean?): Single<List<GeoDTO>> =
            Single.create { emitter ->
                val path = requireUrl("clientsapi", "clubs/geo")

                service.getGeo(path.fullUrl, deviceInfo.sysId, onlyWithClubs, deviceInfo.localeISO3)
                        .subscribe(
                                UrlExhaustingSingleEmitter(
                                        Callable { getGeo(onlyWithClubs) },
                                        emitter,
                                        path
                                )
                        )
            }

    /**
     * Stations are scoped by geoId, the same kind of id getClubsByGeoId takes.
     */
    override fun getMetroStations(geoId: Int): Single<List<MetroStationDTO>> =
            Single.create { emitter ->
                val path = requireUrl("clientsapi", "clubs/metroStations")

                service.getMetroStations(path.fullUrl, deviceInfo.sysId, geoId, deviceInfo.localeISO3)
                        .subscribe(
                                UrlExhaustingSingleEmitter(
                                        Callable { getMetroStations(geoId) },
                                        emitter,
                                        path
                                )
                        )
            }

    /**
     * Mirrors getMetroStations but uses the clubs/metroLines path and returns MetroLineDTO items.
     */
    override fun getMetroLines(geoId: Int): Single<List<MetroLineDTO>> =
            Single.create { emitter ->
                val path = requireUrl("clientsapi", "clubs/metroLines")

                service.getMetroLines(path.fullUrl, deviceInfo.sysId, geoId, deviceInfo.localeISO3)
                        .subscribe(
                                UrlExhaustingSingleEmitter(
                                        Callable { getMetroLines(geoId) },
                                        emitter,
                                        path
                                )
                        )
            }

    /**
     * This is the only request sent without a lang parameter, and it yields one CountDTO instead
     * of a list.
     */
    override fun getClubsCount(geoId: Int): Single<CountDTO> =
            Single.create { emitter ->
                val path = requireUrl("clientsapi", "clubs/count")

                service.getClubsCount(path.fullUrl, deviceInfo.sysId, geoId)
                        .subscribe(
                                UrlExhaustingSingleEmitter(
                                        Callable { getClubsCount(geoId) },
                                        emitter,
                                        path
                                )
                        )
            }

    /**
     * geoId is optional. When it is null the geoId parameter is dropped and only sysId, lat, lon
     * and lang are sent.
     */
    override fun getNearest(lat: Double, lon: Double, geoId: Int?): Single<ClubDTO> =
            Single.create { emitter ->
                val path = requireUrl("clientsapi", "clubs/getNearest")

                service.getNearest(path.fullUrl, deviceInfo.sysId, lat, lon, geoId, deviceInfo.localeISO3)
                        .subscribe(
                                UrlExhaustingSingleEmitter(
                                        Callable { getNearest(lat, lon, geoId) },
                                        emitter,
                                        path
                                )
                        )
            }

    private interface ClubsApi {
        @GET
        fun getClubsByGeoId(@Url url: String,
                            @Query("sysId") sysId: Int,
                            @Query("geoId") geoId: Int,
                            @Query("lang") lang: String): Single<List<ClubDTO>>

        /**
         * The four coordinates share the Double type, so a swapped argument in the caller would
         * still compile. The order here has to stay in step with the call in
         * getClubsByCoordinateSquare.
         */
        @GET
        fun getClubsByCoordinateSquare(@Url url: String,
                                       @Query("sysId") sysId: Int,
                                       @Query("lat1") lat1: Double,
                                       @Query("lon1") lon1: Double,
                                       @Query("lat2") lat2: Double,
                                       @Query("lon2") lon2: Double,
                                       @Query("lang") lang: String): Single<List<ClubDTO>>

        @GET
        fun getOptions(@Url url: String,
                       @Query("sysId") sysId: Int,
                       @Query("lang") lang: String): Single<List<OptionDTO>>

        @GET
        fun getGeo(@Url url: String,
                   @Query("sysId") sysId: Int,
                   @Query("onlyWithClubs") onlyWithClubs: Boolean?,
                   @Query("lang") lang: String): Single<List<GeoDTO>>

        @GET
        fun getMetroStations(@Url url: String,
                             @Query("sysId") sysId: Int,
                             @Query("geoId") geoId: Int,
                             @Query("lang") lang: String): Single<List<MetroStationDTO>>

        @GET
        fun getMetroLines(@Url url: String,
                          @Query("sysId") sysId: Int,
                          @Query("geoId") geoId: Int,
                          @Query("lang") lang: String): Single<List<MetroLineDTO>>

        /**
         * There is no lang parameter here, so the caller must not pass one.
         */
        @GET
        fun getClubsCount(@Url url: String,
                          @Query("sysId") sysId: Int,
                          @Query("geoId") geoId: Int): Single<CountDTO>

        /**
         * The return type is a Single of one ClubDTO, so Gson converts the body as a single object
         * rather than an array.
         */
        @GET
        fun getNearest(@Url url: String,
                       @Query("sysId") sysId: Int,
                       @Query("lat") lat: Double,
                       @Query("lon") lon: Double,
                       @Query("geoId") geoId: Int?,
                       @Query("lang") lang: String): Single<ClubDTO>
    }
}
