/*
 * Gets a captcha in two steps. First it asks for a captcha id as JSON through a Retrofit service.
 * Then it downloads the image for that id with a plain OkHttp call and decodes it into a Bitmap.
 * fetch runs the two steps in order by blocking on each inner Single. Both endpoint URLs come from
 * requireUrl under the "clientsapi" key, and both calls use the inherited httpClientBuilder.
 */
package com.meldalor.process.commons.domain.captcha

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.google.gson.GsonBuilder
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Url

class CaptchaFetcher(
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    loadBalancerHolder: LoadBalancerHolder,
    sessionProxy: ISessionNetworkingProxy,
    clock: IClock
) : BaseDataSource(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock) {
    private val service: CaptchaApi

    /**
     * The service is built from the inherited builder and gson. The call adapter subscribes each
     * Retrofit call on the io scheduler.
     */
    init {
        // The base URL is only a placeholder; every call passes its full URL via @Url.
        service = Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(this.httpClientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(CaptchaApi::class.java)
    }

    /**
     * If either step fails, blockingGet rethrows the error, and Single.create turns that throw
     * into onError for the subscriber.
     */
    fun fetch(): Single<Captcha> {
        return Single.create { emitter: SingleEmitter<Captcha> ->
            val captchaId = fetchId().blockingGet().captchaId

            // A response without a captchaId ends in an error, and no image request is sent.
            if (captchaId == null) {
                emitter.onError(Exception("Captcha ID is null"))
            } else {
                val bitmap = fetchImage(captchaId).blockingGet()
                emitter.onSuccess(Captcha(captchaId, bitmap))
            }
        }
    }

    private fun fetchId(): Single<CaptchaIdResponse> {
        return Single.create { emitter: SingleEmitter<CaptchaIdResponse> ->
            val urlWithPath = requireUrl(
                "clientsapi",
                "captcha/getCaptchaId"
            )

            service.captchaId(urlWithPath.fullUrl)
                .subscribe(
                    UrlExhaustingSingleEmitter(::fetchId, emitter, urlWithPath)
                )
        }
    }

    private fun fetchImage(captchaId: String): Single<Bitmap> {
        return Single.create { emitter: SingleEmitter<Bitmap> ->
            val urlWithPath = requireUrl(
                "clientsapi",
                "captcha/image2x"
            )
            // For example, if fullUrl ends in captcha/image2x and the id is abc, the result ends
            // in captcha/image2x/abc. appendPath encodes the id as a single segment.
            var uri = Uri.Builder().encodedPath(urlWithPath.fullUrl)
                .appendPath(captchaId)
                .build()

            val request = Request.Builder()
                .url(uri.toString())
                .get()
                .build()

            // This call runs synchronously on the subscribing thread, not on the io scheduler. The
            // use block closes the response after decoding.
            httpClientBuilder.build().newCall(request).execute().use { response ->
                val body = response.body
                emitter.onSuccess(BitmapFactory.decodeStream(body?.byteStream()))
            }
        }
    }

    private interface CaptchaApi {
        @GET
        fun captchaId(@Url url: String): Single<CaptchaIdResponse>
    }

    /**
     * Gson fills captchaId by reflection, and it stays null when the JSON has no such field.
     */
    private class CaptchaIdResponse : BaseResponse() {
        val captchaId: String? = null
    }
}
