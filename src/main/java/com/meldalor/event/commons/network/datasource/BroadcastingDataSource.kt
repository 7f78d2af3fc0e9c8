/*
 * Fetches player data for an event from one getPlayer endpoint and turns it into a video, audio or
 * statistics bundle. Each public method posts the same GetPlayerRequest through the Retrofit
 * service and sends a TranslationError analytics event when the response has an error or
 * logic-error code. It then maps the response to its bundle type. Video extraction may make a
 * second, blocking request through genericHandle to a provider-specific translation URL and read
 * XML or JSON from it. Failures are thrown inside map, so subscribers receive them as errors of
 * the Single.
 */
package com.meldalor.event.commons.network.datasource

import android.net.Uri
import com.meldalor.analytics.api.domain.ProductAnalyticEvent
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.event.commons.exception.BroadcastBalanceException
import com.meldalor.event.commons.exception.BroadcastGeoRestrictedException
import com.meldalor.event.commons.exception.BroadcastUnknownStatusException
import com.meldalor.event.commons.exception.NoBroadcastUriException
import com.meldalor.event.commons.network.data.AudioStreamBundle
import com.meldalor.event.commons.network.data.StatisticsBundle
import com.meldalor.event.commons.network.data.StreamSource
import com.meldalor.event.commons.network.data.StreamType
import com.meldalor.event.commons.network.data.VideoStreamBundle
import com.meldalor.event.commons.network.query.GetPlayerRequest
import com.meldalor.event.commons.network.query.GetPlayerResponse
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import okhttp3.OkHttpClient
import org.json.JSONException
import org.w3c.dom.Element
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

class BroadcastingDataSource @Inject constructor(httpClientBuilder: OkHttpClient.Builder,
                                                 gsonBuilder: GsonBuilder,
                                                 loadBalancerHolder: LoadBalancerHolder,
                                                 sessionProxy: ISessionNetworkingProxy,
                                                 clock: IClock,
                                                 private val deviceInfo: IDeviceInfo,
                                                 jsonConverter: IJSONConverter,
                                                 private val analyticsController: IAnalyticsController)
    : BaseDataSource(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock),
      IBroadcastingDataSource {

    private val service = Retrofit.Builder().baseUrl("http://localhost/").client(this.httpClientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(BroadcastingApi::class.java)

    /**
     * Lazy, so the GenericDataSource and its own OkHttpClient are built only when a video response
     * first needs a translation URL lookup.
     */
    private val genericHandle by lazy {
        GenericDataSource(this.httpClientBuilder.build(), jsonConverter)
    }

    override fun videoStreamBundle(eventId: Long,
                                   providerId: Int,
                                   scopeMarket: Int?): Single<VideoStreamBundle> {
        // The endpoint is resolved through requireUrl on each call, and clientId and fsid come
        // from BaseDataSource at request time.
        return service.getPlayer(
                requireUrl("clientsapi", "session/fonTv/getPlayer").fullUrl,
                GetPlayerRequest(deviceInfo.sysId, eventId, providerId,
                        deviceInfo.localeISO2, clientId, fsid, scopeMarket, true)
        ).map { response ->
            if (response.errorCode != null || response.logicErrorCode != null) {
                // Reporting does not stop the mapping: error codes become exceptions only in
                // extractVideoStreamSource, and only once no usable URL is found.
                analyticsController.sendProductEvent(
                        ProductAnalyticEvent.TranslationError(
                                providerId = providerId,
                                errorCode = response.errorCode,
                                logicErrorCode = response.logicErrorCode
                        )
                )
            }
            // showOnStart is nullable, and comparing with true maps null to false.
            VideoStreamBundle(extractVideoStreamSource(response, providerId), response.showOnStart == true)
        }
    }

    override fun audioStreamBundle(eventId: Long,
                                   providerId: Int,
                                   scopeMarket: Int?): Single<AudioStreamBundle> {
        return service.getPlayer(
                requireUrl("clientsapi", "session/fonTv/getPlayer").fullUrl,
                GetPlayerRequest(deviceInfo.sysId, eventId, providerId,
                        deviceInfo.localeISO2, clientId, fsid, scopeMarket, true)
        ).map { response ->
            if (response.errorCode != null || response.logicErrorCode != null) {
                analyticsController.sendProductEvent(
                        ProductAnalyticEvent.TranslationError(
                                providerId = providerId,
                                errorCode = response.errorCode,
                                logicErrorCode = response.logicErrorCode
                        )
                )
            }
            // audioUrl is preferred and streamUrl is the fallback. Only null triggers the
            // fallback, and if both are null the Single fails with NoBroadcastUriException.
            val url = response.audioUrl ?: response.streamUrl
            ?: throw NoBroadcastUriException()
            AudioStreamBundle(Uri.parse(url), response.showOnStart == true)
        }
    }

    override fun statisticsBundle(eventId: Long,
                                  providerId: Int,
                                  scopeMarket: Int?): Single<StatisticsBundle> = service.getPlayer(
            requireUrl("clientsapi", "session/fonTv/getPlayer").fullUrl,
            GetPlayerRequest(deviceInfo.sysId, eventId, providerId,
                    deviceInfo.localeISO2, clientId, fsid, scopeMarket, true)
    ).map { response ->
        if (response.errorCode != null || response.logicErrorCode != null) {
            analyticsController.sendProductEvent(
                    ProductAnalyticEvent.TranslationError(
                            providerId = providerId,
                            errorCode = response.errorCode,
                            logicErrorCode = response.logicErrorCode
                    )
            )
        }
        // Statistics read only response.url. Error codes are reported but not turned into specific
        // exceptions, so a missing url gives NoBroadcastUriException.
        StatisticsBundle(
                response.url?.let(Uri::parse) ?: throw NoBroadcastUriException(),
                response.showOnStart == true
        )
    }

    /**
     * Sources are tried in a fixed order: streamUrl as HLS, then translationUrl via the provider,
     * then url as WEB, then error codes. For example, an empty streamUrl with translationUrl set
     * and providerId 3 leads to a JSON lookup. That branch always returns or throws, so url is
     * never consulted even if present.
     */
    @Throws(JSONException::class)
    private fun extractVideoStreamSource(response: GetPlayerResponse,
                                         providerId: Int): StreamSource {
        val streamUrl = response.streamUrl
        if (!streamUrl.isNullOrEmpty()) {
            return StreamSource(StreamType.HLS,
                    Uri.parse(streamUrl),
                    fullscreenBlocked = response.fullscreenBlocked ?: false)
        }

        val translationUrl = response.translationUrl
        // A providerId of zero or below skips the translation branch entirely, even when
        // translationUrl is set.
        if (!translationUrl.isNullOrEmpty() && providerId > 0) {
            return when (providerId) {
                PROVIDER_UNAS -> {
                    // blockingGet waits on the io thread that is already running the map, so the
                    // second request finishes before the bundle is emitted.
                    val root = genericHandle.GET_XML(translationUrl).blockingGet()
                    // Only the first token element is read. If none exists, item(0) is null, the
                    // cast throws, and the Single ends with that error.
                    val element = root.getElementsByTagName("token").item(0) as Element

                    // Status "0" yields an HLS source from the url attribute, "-1" means geo
                    // restriction, and every other value is an unknown status.
                    when (element.getAttribute("status")) {
                        "0" -> StreamSource(StreamType.HLS,
                                Uri.parse(element.getAttribute("url")),
                                fullscreenBlocked = response.fullscreenBlocked ?: false)
                        "-1" -> throw BroadcastGeoRestrictedException()
                        else -> throw BroadcastUnknownStatusException()
                    }
                }

                // IMG and UFC share one JSON response format.
                PROVIDER_IMG,
                PROVIDER_UFC -> {
                    val status = genericHandle.GET_JSON(translationUrl).blockingGet()
                    when {
                        // hlsUrl wins over statusCode when both are present. Only the string "403"
                        // maps to geo restriction.
                        status.has("hlsUrl") -> StreamSource(StreamType.HLS,
                                Uri.parse(status.getString("hlsUrl")),
                                fullscreenBlocked = response.fullscreenBlocked ?: false)
                        (status.has("statusCode") && status.getString("statusCode") == "403") -> {
                            throw BroadcastGeoRestrictedException()
                        }
                        else -> throw BroadcastUnknownStatusException()
                    }
                }
                else -> throw BroadcastUnknownStatusException()
            }
        }

        // A plain url is treated as a web page to open, not a playable stream.
        val url = response.url
        if (!url.isNullOrEmpty()) {
            return StreamSource(StreamType.WEB,
                    Uri.parse(url),
                    fullscreenBlocked = response.fullscreenBlocked ?: false)
        }

        // The checks run in order and the first match wins. For example, errorCode 23 together
        // with the geoblocked logic code gives BroadcastBalanceException.
        if (response.errorCode == 23) {
            throw BroadcastBalanceException()
        } else if (response.logicErrorCode == GetPlayerResponse.LOGIC_ERROR_GEOBLOCKED) {
            throw BroadcastGeoRestrictedException()
        } else if (response.errorMessage != null) {
            // The server's errorMessage is passed into the exception so callers can show it.
            throw NoBroadcastUriException(response.errorMessage)
        } else {
            throw NoBroadcastUriException()
        }
    }

    private fun JsonElement.isString() = isJsonPrimitive && asJsonPrimitive.isString

    private interface BroadcastingApi {

        @POST
        fun getPlayer(@Url broadcastingUrl: String,
                      @Body request: GetPlayerRequest): Single<GetPlayerResponse>
    }

    /**
     * These are matched against the providerId argument. Any other positive id that comes with a
     * translationUrl throws BroadcastUnknownStatusException.
     */
    companion object {
        private const val PROVIDER_UNAS = 2
        private const val PROVIDER_IMG = 3
        private const val PROVIDER_UFC = 5
    }

}
