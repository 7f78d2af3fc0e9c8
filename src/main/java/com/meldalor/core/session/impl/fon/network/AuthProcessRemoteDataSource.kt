/*
 * Runs the steps of a server-side login process as Rx calls. Each public method resolves an
 * endpoint URL with requireUrl and passes it to BaseDataSource.performRequest, along with a mapper
 * that turns the AuthProcessStateResponse reply into an AuthProcess. It also passes a lambda that
 * receives that URL as it and builds the Retrofit call on the private AuthProcessApi. Request tags
 * tell the shared HTTP pipeline how to alter the body: every call asks for device info, and only
 * createAuthProcess also asks for a password signature. Every call after creation names the
 * process by processID.
 */
package com.meldalor.core.session.impl.fon.network

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.network.api.network.tag.RequestTag
import com.meldalor.core.network.api.network.tag.RequestTags
import com.meldalor.core.session.api.domain.data.authprocess.AuthMethod
import com.meldalor.core.session.api.domain.data.authprocess.AuthProcess
import com.meldalor.core.session.api.domain.data.authprocess.LoginMethod
import com.meldalor.core.session.impl.fon.network.mapper.AuthProcessRequestMapper
import com.meldalor.core.session.impl.fon.network.query.v2.AcceptRulesRequest
import com.meldalor.core.session.impl.fon.network.query.v2.AuthProcessStateResponse
import com.meldalor.core.session.impl.fon.network.query.v2.CancelAuthProcessRequest
import com.meldalor.core.session.impl.fon.network.query.v2.Check2FARequest
import com.meldalor.core.session.impl.fon.network.query.v2.CheckCaptchaRequest
import com.meldalor.core.session.impl.fon.network.query.v2.CreateAuthProcessRequest
import com.meldalor.core.session.impl.fon.network.query.v2.GetAuthProcessStateRequest
import com.meldalor.core.session.impl.fon.network.query.v2.Set2FARequest
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Tag
import retrofit2.http.Url

/**
 * Methods and initializers use clock and gson, which are not properties declared here, so they
 * resolve through BaseDataSource; the clock parameter is only forwarded to it. Each instance
 * builds a new EmptySessionNetworkingProxy instead of receiving one by injection.
 */
internal class AuthProcessRemoteDataSource @Inject constructor(
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    loadBalancerHolder: LoadBalancerHolder,
    clock: IClock,
    private val deviceInfo: IDeviceInfo,
    private val mapper: AuthProcessRequestMapper
) : BaseDataSource(httpClientBuilder, gsonBuilder, loadBalancerHolder, EmptySessionNetworkingProxy(), clock),
    IAuthProcessRemoteDataSource {

    companion object {
        /**
         * Uses Locale.US so the timestamp text does not change with the device locale; for
         * example, epoch millisecond 0 formats as 1970-01-01 00:00:00 in the zone set below.
         */
        private val TIMESTAMP_FORMAT: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("utc")
        }
    }

    // The base URL is only a placeholder: every call passes its full URL via @Url.
    private val service: AuthProcessApi = Retrofit.Builder()
        .baseUrl("http://localhost/")
        .client(httpClientBuilder.build())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()
        .create(AuthProcessApi::class.java)

    /**
     * The password never becomes a field of the request body: it goes only to the SignWithPassword
     * tag, which the HTTP pipeline reads to sign the body. loginMethod is sent as its jsonValue,
     * and the timestamp is read from the clock each time the lambda runs.
     */
    override fun createAuthProcess(
        loginIdent: String,
        password: CharArray,
        loginMethod: LoginMethod,
        isEmulator: Boolean
    ): Single<FallibleInstance<AuthProcess>> = performRequest(
        requireUrl("clientsapi", "session/login/createProcess"),
        BaseDataSource.ResponseMapper.Map<AuthProcessStateResponse, AuthProcess> { mapper.mapResponse(it) }
    ) {
        // CreateAuthProcessRequest is built by position, so the order must match its constructor:
        // locale code, identifier, method value, formatted timestamp, device info, emulator flag.
        service.createProcess(it,
            CreateAuthProcessRequest(
                deviceInfo.getLocaleISO3(),
                loginIdent,
                loginMethod.jsonValue,
                TIMESTAMP_FORMAT.format(Date(clock.currentTimeMillis)),
                deviceInfo,
                isEmulator),
            tags = RequestTags(
                RequestTag.ModifyBody.IncludeDeviceInfo,
                RequestTag.ModifyBody.SignWithPassword(password))
        )
    }

    override fun getAuthProcessState(processID: String): Single<FallibleInstance<AuthProcess>> = performRequest(
        requireUrl("clientsapi", "session/login/getProcessState"),
        BaseDataSource.ResponseMapper.Map<AuthProcessStateResponse, AuthProcess> { mapper.mapResponse(it) }
    ) {
        // GetAuthProcessStateRequest takes processID first, while the other per-process requests
        // take deviceInfo first; all are positional, so keep each call's argument order as
        // written.
        service.getProcessState(it,
            GetAuthProcessStateRequest(
                processID,
                deviceInfo.getLocaleISO3(),
                deviceInfo),
            tags = RequestTags(RequestTag.ModifyBody.IncludeDeviceInfo)
        )
    }

    /**
     * Cancelling still parses and maps an AuthProcessStateResponse, so the caller receives
     * whatever process state the server returns for the cancel.
     */
    override fun cancel(processID: String): Single<FallibleInstance<AuthProcess>> = performRequest(
        requireUrl("clientsapi", "session/login/cancelProcess"),
        BaseDataSource.ResponseMapper.Map<AuthProcessStateResponse, AuthProcess> { mapper.mapResponse(it) }
    ) {
        service.cancelProcess(it,
            CancelAuthProcessRequest(
                deviceInfo,
                deviceInfo.getLocaleISO3(),
                processID),
            tags = RequestTags(RequestTag.ModifyBody.IncludeDeviceInfo)
        )
    }

    override fun checkCaptcha(processID: String, captcha: JsonObject): Single<FallibleInstance<AuthProcess>> = performRequest(
        requireUrl("clientsapi", "session/login/checkCaptcha"),
        BaseDataSource.ResponseMapper.Map<AuthProcessStateResponse, AuthProcess> { mapper.mapResponse(it) }
    ) {
        // The captcha JsonObject is placed in the request as given, and the Gson converter writes
        // it out as nested JSON.
        service.checkCaptcha(it,
            CheckCaptchaRequest(
                deviceInfo,
                deviceInfo.getLocaleISO3(),
                processID,
                captcha),
            tags = RequestTags(RequestTag.ModifyBody.IncludeDeviceInfo)
        )
    }

    override fun set2FAMethod(processID: String, authMethod: AuthMethod): Single<FallibleInstance<AuthProcess>> = performRequest(
        requireUrl("clientsapi", "session/login/set2FAMethod"),
        BaseDataSource.ResponseMapper.Map<AuthProcessStateResponse, AuthProcess> { mapper.mapResponse(it) }
    ) {
        // A null authMethod.jsonValue is sent as an empty string, so the method field of
        // Set2FARequest is never null.
        service.set2FAMethod(it,
            Set2FARequest(
                deviceInfo,
                deviceInfo.getLocaleISO3(),
                processID,
                authMethod.jsonValue ?: ""),
            tags = RequestTags(RequestTag.ModifyBody.IncludeDeviceInfo)
        )
    }

    override fun check2FACode(processID: String, code: String): Single<FallibleInstance<AuthProcess>> = performRequest(
        requireUrl("clientsapi", "session/login/check2FACode"),
        BaseDataSource.ResponseMapper.Map<AuthProcessStateResponse, AuthProcess> { mapper.mapResponse(it) }
    ) {
        // The code string is forwarded unchanged, with no trimming or format check at this layer.
        service.check2FACode(it,
            Check2FARequest(
                deviceInfo,
                deviceInfo.getLocaleISO3(),
                processID,
                code),
            tags = RequestTags(RequestTag.ModifyBody.IncludeDeviceInfo)
        )
    }

    override fun acceptRules(processID: String): Single<FallibleInstance<AuthProcess>> = performRequest(
        requireUrl("clientsapi", "session/login/acceptRules"),
        BaseDataSource.ResponseMapper.Map<AuthProcessStateResponse, AuthProcess> { mapper.mapResponse(it) }
    ) {
        service.acceptRules(it,
            AcceptRulesRequest(
                deviceInfo,
                deviceInfo.getLocaleISO3(),
                processID),
            tags = RequestTags(RequestTag.ModifyBody.IncludeDeviceInfo)
        )
    }

    private interface AuthProcessApi {

        @POST
        fun createProcess(
            @Url url: String,
            @Body requestBody: CreateAuthProcessRequest,
            @Tag tags: RequestTags,
        ): Single<AuthProcessStateResponse>

        @POST
        fun getProcessState(
            @Url url: String,
            @Body requestBody: GetAuthProcessStateRequest,
            @Tag tags: RequestTags,
        ): Single<AuthProcessStateResponse>

        @POST
        fun cancelProcess(
            @Url url: String,
            @Body requestBody: CancelAuthProcessRequest,
            @Tag tags: RequestTags,
        ): Single<AuthProcessStateResponse>

        @POST
        fun checkCaptcha(
            @Url url: String,
            @Body requestBody: CheckCaptchaRequest,
            @Tag tags: RequestTags,
        ): Single<AuthProcessStateResponse>

        @POST
        fun set2FAMethod(
            @Url url: String,
            @Body requestBody: Set2FARequest,
            @Tag tags: RequestTags,
        ): Single<AuthProcessStateResponse>

        @POST
        fun check2FACode(
            @Url url: String,
            @Body requestBody: Check2FARequest,
            @Tag tags: RequestTags,
        ): Single<AuthProcessStateResponse>

        @POST
        fun acceptRules(
            @Url url: String,
            @Body requestBody: AcceptRulesRequest,
            @Tag tags: RequestTags,
        ): Single<AuthProcessStateResponse>
    }

}
