/*
 * Exposes nine help-center POST endpoints as RxJava Singles behind IHelpCenterDataSource. Each
 * public method defers its work with Single.create. On subscription it resolves a full URL for the
 * "clientsapi" key and a helpCenter path, builds a request body that starts with clientId, fsid
 * and deviceInfo, and sends it through the Retrofit proxy of HelpCenterApi. It then subscribes a
 * UrlExhaustingSingleEmitter to the response, passing a lambda that calls the same public method
 * again with the same arguments, plus the outer emitter and the resolved URL object. The only
 * state built here is the per-instance Retrofit service; clientId, fsid and requireUrl are not
 * declared in this class.
 */
package com.meldalor.feature.helpcenter.commons.network

import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.feature.helpcenter.commons.network.query.HelpCenterCategoriesRequest
import com.meldalor.feature.helpcenter.commons.network.query.HelpCenterCategoriesResponse
import com.meldalor.feature.helpcenter.commons.network.query.HelpCenterFindPostsByTextRequest
import com.meldalor.feature.helpcenter.commons.network.query.HelpCenterFindPostsByTextResponse
import com.meldalor.feature.helpcenter.commons.network.query.HelpCenterIsFeedbackExistsRequest
import com.meldalor.feature.helpcenter.commons.network.query.HelpCenterIsFeedbackExistsResponse
import com.meldalor.feature.helpcenter.commons.network.query.HelpCenterPostRequest
import com.meldalor.feature.helpcenter.commons.network.query.HelpCenterPostResponse
import com.meldalor.feature.helpcenter.commons.network.query.HelpCenterPostsByCategoryRequest
import com.meldalor.feature.helpcenter.commons.network.query.HelpCenterPostsByCategoryResponse
import com.meldalor.feature.helpcenter.commons.network.query.HelpCenterSendFeedbackRequest
import com.meldalor.feature.helpcenter.commons.network.query.HelpCenterSendFeedbackResponse
import com.meldalor.feature.helpcenter.commons.network.query.HelpCenterSendReviewRequest
import com.meldalor.feature.helpcenter.commons.network.query.HelpCenterSendReviewResponse
import com.meldalor.feature.helpcenter.commons.network.query.HelpCenterSendReviewWithCaptchaRequest
import com.meldalor.feature.helpcenter.commons.network.query.HelpCenterSendReviewWithCaptchaResponse
import com.meldalor.feature.helpcenter.commons.network.query.HelpCenterSettingsRequest
import com.meldalor.feature.helpcenter.commons.network.query.HelpCenterSettingsResponse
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

/**
 * Kotlin runs the BaseDataSource constructor before this class's property initializers, so
 * httpClientBuilder has already been handed to the base class when service builds its OkHttpClient
 * from it. deviceInfo is kept as a field because every request body takes it, and three of the
 * methods also send its deviceId separately.
 */
class HelpCenterDataSource @Inject constructor(
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    loadBalancerHolder: LoadBalancerHolder,
    sessionProxy: ISessionNetworkingProxy,
    clock: IClock,
    private val deviceInfo: IDeviceInfo,
) : BaseDataSource(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock),
    IHelpCenterDataSource {

    /**
     * Retrofit proxy contract: each request body is serialized to JSON by the Gson converter, and
     * each response is parsed into its typed class. Because the call adapter is created with
     * Schedulers.io(), every call subscribes on the io scheduler, and no HTTP request is made
     * until the returned Single is subscribed.
     */
    private interface HelpCenterApi {
        @POST
        fun getSettings(
            @Url url: String,
            @Body body: HelpCenterSettingsRequest
        ): Single<HelpCenterSettingsResponse>

        @POST
        fun getCategories(
            @Url url: String,
            @Body body: HelpCenterCategoriesRequest
        ): Single<HelpCenterCategoriesResponse>

        @POST
        fun getPostsByCategory(
            @Url url: String,
            @Body body: HelpCenterPostsByCategoryRequest
        ): Single<HelpCenterPostsByCategoryResponse>

        /**
         * The method name does not have to match the server path, because the caller passes the
         * full URL; the data source sends it to helpCenter/findPostsByText.
         */
        @POST
        fun getPostsByText(
            @Url url: String,
            @Body body: HelpCenterFindPostsByTextRequest
        ): Single<HelpCenterFindPostsByTextResponse>

        @POST
        fun getPost(
            @Url url: String,
            @Body body: HelpCenterPostRequest
        ): Single<HelpCenterPostResponse>

        @POST
        fun isFeedbackExists(
            @Url url: String,
            @Body body: HelpCenterIsFeedbackExistsRequest
        ): Single<HelpCenterIsFeedbackExistsResponse>

        @POST
        fun sendFeedback(
            @Url url: String,
            @Body body: HelpCenterSendFeedbackRequest
        ): Single<HelpCenterSendFeedbackResponse>

        @POST
        fun sendReview(
            @Url url: String,
            @Body body: HelpCenterSendReviewRequest
        ): Single<HelpCenterSendReviewResponse>

        @POST
        fun sendReviewWithCaptcha(
            @Url url: String,
            @Body body: HelpCenterSendReviewWithCaptchaRequest
        ): Single<HelpCenterSendReviewWithCaptchaResponse>
    }

    // The base URL is only a placeholder: every call passes its full URL via @Url.
    private val service: HelpCenterApi =
        Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(httpClientBuilder.build())
            .addConverterFactory(
                GsonConverterFactory.create(gson)
            )
            .addCallAdapterFactory(
                RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())
            )
            .build()
            .create(HelpCenterApi::class.java)

    /**
     * Sends a body with only the common fields clientId, fsid and deviceInfo.
     */
    override fun getSettings(): Single<HelpCenterSettingsResponse> {
        // The create block runs once per subscription, so subscribing twice resolves the URL twice
        // and sends two requests. If requireUrl throws, Single.create catches the exception and
        // delivers it to the subscriber as onError.
        return Single.create { emitter ->
            val urlWithPath =
                this.requireUrl("clientsapi", "helpCenter/getSettings")
            // The inner Retrofit Single is subscribed inside the create block, so its result or
            // error reaches the caller only through UrlExhaustingSingleEmitter, which holds the
            // outer emitter. The lambda getSettings() builds a new deferred Single that calls
            // requireUrl again.
            service.getSettings(
                urlWithPath.fullUrl,
                HelpCenterSettingsRequest(clientId, fsid, deviceInfo)
            )
                .subscribe(
                    UrlExhaustingSingleEmitter(
                        { getSettings() },
                        emitter,
                        urlWithPath
                    )
                )
        }
    }

    /**
     * includeInactive goes both into the request body and into the re-call lambda, so a repeated
     * call requests the same set as the first.
     */
    override fun getCategories(includeInactive: Boolean): Single<HelpCenterCategoriesResponse> {
        return Single.create { emitter ->
            val urlWithPath =
                this.requireUrl("clientsapi", "helpCenter/getCategories")
            service.getCategories(
                urlWithPath.fullUrl,
                HelpCenterCategoriesRequest(clientId, fsid, deviceInfo, includeInactive)
            )
                .subscribe(
                    UrlExhaustingSingleEmitter(
                        { getCategories(includeInactive) },
                        emitter,
                        urlWithPath
                    )
                )
        }
    }

    /**
     * category and includeInactive are passed through unchanged, and the same pair is captured for
     * the re-call lambda.
     */
    override fun getPostsByCategory(
        category: String,
        includeInactive: Boolean
    ): Single<HelpCenterPostsByCategoryResponse> {
        return Single.create { emitter ->
            val urlWithPath =
                this.requireUrl("clientsapi", "helpCenter/getPostsByCategory")
            // Argument order must match the HelpCenterPostsByCategoryRequest constructor: the
            // three common fields, then category, then includeInactive.
            service.getPostsByCategory(
                urlWithPath.fullUrl,
                HelpCenterPostsByCategoryRequest(
                    clientId,
                    fsid,
                    deviceInfo,
                    category,
                    includeInactive
                )
            )
                .subscribe(
                    UrlExhaustingSingleEmitter(
                        { getPostsByCategory(category, includeInactive) },
                        emitter,
                        urlWithPath
                    )
                )
        }
    }

    /**
     * All four caller arguments, including a null wordsInFragment, go into the body unchanged;
     * this method does not check searchPattern or wordsInFragment.
     */
    override fun getPostsByText(
        searchPattern: String,
        compactOutput: Boolean,
        wordsInFragment: Int?,
        includeInactive: Boolean
    ): Single<HelpCenterFindPostsByTextResponse> {
        return Single.create { emitter ->
            val urlWithPath =
                this.requireUrl("clientsapi", "helpCenter/findPostsByText")
            // The body passes the caller's arguments after the common fields in declaration order:
            // searchPattern, compactOutput, wordsInFragment, includeInactive.
            service.getPostsByText(
                urlWithPath.fullUrl,
                HelpCenterFindPostsByTextRequest(
                    clientId,
                    fsid,
                    deviceInfo,
                    searchPattern,
                    compactOutput,
                    wordsInFragment,
                    includeInactive,
                )
            )
                .subscribe(
                    UrlExhaustingSingleEmitter(
                        { getPostsByText(searchPattern, compactOutput, wordsInFragment, includeInactive) },
                        emitter,
                        urlWithPath
                    )
                )
        }
    }

    /**
     * The posts list is sent exactly as given; an empty list still triggers a request, and the
     * same list instance is captured for the re-call lambda.
     */
    override fun getPost(posts: List<String>, includeInactive: Boolean): Single<HelpCenterPostResponse> {
        return Single.create { emitter ->
            val urlWithPath =
                this.requireUrl("clientsapi", "helpCenter/getPost")
            service.getPost(
                urlWithPath.fullUrl,
                HelpCenterPostRequest(clientId, fsid, deviceInfo, posts, includeInactive)
            )
                .subscribe(
                    UrlExhaustingSingleEmitter(
                        { getPost(posts, includeInactive) },
                        emitter,
                        urlWithPath
                    )
                )
        }
    }

    /**
     * Resolves helpCenter/isFeedbackExists on each subscription and sends the common fields,
     * deviceInfo.deviceId and post.
     */
    override fun isFeedbackExists(post: String): Single<HelpCenterIsFeedbackExistsResponse> {
        return Single.create { emitter ->
            val urlWithPath =
                this.requireUrl("clientsapi", "helpCenter/isFeedbackExists")
            // deviceInfo.deviceId is passed as its own argument after the full deviceInfo;
            // sendFeedback and sendReview build their bodies the same way.
            service.isFeedbackExists(
                urlWithPath.fullUrl,
                HelpCenterIsFeedbackExistsRequest(
                    clientId,
                    fsid,
                    deviceInfo,
                    deviceInfo.deviceId,
                    post
                )
            )
                .subscribe(
                    UrlExhaustingSingleEmitter(
                        { isFeedbackExists(post) },
                        emitter,
                        urlWithPath
                    )
                )
        }
    }

    /**
     * Sends isUseful as a Boolean after post; the re-call lambda captures both values, so a
     * repeated call sends the same vote.
     */
    override fun sendFeedback(post: String, isUseful: Boolean): Single<HelpCenterSendFeedbackResponse> {
        return Single.create { emitter ->
            val urlWithPath =
                this.requireUrl("clientsapi", "helpCenter/sendFeedback")
            // Argument order: the common fields, deviceInfo.deviceId, post, then isUseful.
            service.sendFeedback(
                urlWithPath.fullUrl,
                HelpCenterSendFeedbackRequest(
                    clientId,
                    fsid,
                    deviceInfo,
                    deviceInfo.deviceId,
                    post,
                    isUseful
                )
            )
                .subscribe(
                    UrlExhaustingSingleEmitter(
                        { sendFeedback(post, isUseful) },
                        emitter,
                        urlWithPath
                    )
                )
        }
    }

    /**
     * Sends the review text as given, with no length or emptiness check in this method.
     */
    override fun sendReview(post: String, text: String): Single<HelpCenterSendReviewResponse> {
        return Single.create { emitter ->
            val urlWithPath =
                this.requireUrl("clientsapi", "helpCenter/sendReview")
            // Argument order: the common fields, deviceInfo.deviceId, post, then text.
            service.sendReview(
                urlWithPath.fullUrl,
                HelpCenterSendReviewRequest(
                    clientId,
                    fsid,
                    deviceInfo,
                    deviceInfo.deviceId,
                    post,
                    text
                )
            )
                .subscribe(
                    UrlExhaustingSingleEmitter(
                        { sendReview(post, text) },
                        emitter,
                        urlWithPath
                    )
                )
        }
    }

    /**
     * captchaId and captchaInfo come from the caller and are forwarded unchanged, both to the body
     * and to the re-call lambda.
     */
    override fun sendReviewWithCaptcha(
        post: String,
        text: String,
        captchaId: String,
        captchaInfo: String
    ): Single<HelpCenterSendReviewWithCaptchaResponse> {
        return Single.create { emitter ->
            val urlWithPath =
                this.requireUrl("clientsapi", "helpCenter/sendReviewWithCaptcha")
            // Unlike sendReview, this body has no separate deviceInfo.deviceId argument; post
            // follows deviceInfo directly, then text, captchaId and captchaInfo.
            service.sendReviewWithCaptcha(
                urlWithPath.fullUrl,
                HelpCenterSendReviewWithCaptchaRequest(
                    clientId,
                    fsid,
                    deviceInfo,
                    post,
                    text,
                    captchaId,
                    captchaInfo
                )
            )
                .subscribe(
                    UrlExhaustingSingleEmitter(
                        { sendReviewWithCaptcha(post, text, captchaId, captchaInfo) },
                        emitter,
                        urlWithPath
                    )
                )
        }
    }
}
