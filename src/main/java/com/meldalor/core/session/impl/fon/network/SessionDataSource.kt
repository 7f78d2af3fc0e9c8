/*
 * Sends the session calls (sign in by client id, phone or email, session info, sign out) as POST
 * requests through the private Retrofit interface SessionApi, and returns each result as a Single
 * of FallibleInstance<SessionInfoDTO>. Every public method takes a URL from requireUrl, then hands
 * performRequest a mapper to SessionInfoDTO and a lambda that builds the call from the URL it is
 * given. The request body carries the caller's arguments, the device info and the root and
 * emulator flags. RequestTags carry the body changes and the password, so the password is never
 * placed in a body field. Sign-in calls pass isAuthorizedRequest = false, while info and sign-out
 * pass true.
 */
package com.meldalor.core.session.impl.fon.network

import com.solrerix.domain.core.security.model.SecurityInfo
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.network.api.network.tag.RequestTag
import com.meldalor.core.network.api.network.tag.RequestTags
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.core.session.impl.fon.network.dto.SessionInfoDTO
import com.meldalor.core.session.impl.fon.network.query.v1.SessionInfoRequest
import com.meldalor.core.session.impl.fon.network.query.v1.SessionInfoResponse
import com.meldalor.core.session.impl.fon.network.query.v1.SignInByClientIdRequest
import com.meldalor.core.session.impl.fon.network.query.v1.SignInByEmailRequest
import com.meldalor.core.session.impl.fon.network.query.v1.SignInByPhoneNumberRequest
import com.meldalor.core.session.impl.fon.network.query.v1.SignOutRequest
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
import retrofit2.http.Tag
import retrofit2.http.Url

/**
 * The first five constructor arguments go to BaseDataSource. The gson used by the converter is not
 * a constructor parameter, so it comes from the base class, which has already run its setup by the
 * time service is built.
 */
internal class SessionDataSource @Inject constructor (
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    loadBalancerHolder: LoadBalancerHolder,
    sessionProxy: ISessionNetworkingProxy,
    clock: IClock,
    deviceInfo: IDeviceInfo
) : BaseDataSource(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock), ISessionDataSource {

    /**
     * Kept as a property because the request lambdas run after construction and read it for body
     * fields (sysId, locale) or pass it whole.
     */
    private val deviceInfo = deviceInfo
    // The real address comes from the load balancer per request via @Url
    private val service: SessionApi = Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(httpClientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(SessionApi::class.java)

    // Sign In
    override fun signInByClientId(clientId: Long,
                                  password: CharArray,
                                  authCode: String?,
                                  advertInfo: String?,
                                  securityInfo: SecurityInfo
    ): Single<FallibleInstance<SessionInfoDTO>> {
        // The lambda below builds its call from fixedUrl, supplied by performRequest, not from
        // urlForApi, so the request goes to whatever URL performRequest passes in.
        val urlForApi = requireUrl("clientsapi", "session/loginById")
        // Each of the three sign-in methods is the same request shape. Only the endpoint path, the
        // identifier field and the body class differ. The password reaches the request only
        // through the SignWithPassword tag.
        return performRequest(
            urlForApi,
            BaseDataSource.ResponseMapper.Map { response: SessionInfoResponse -> response.mapSuccessToDTO() },
            isAuthorizedRequest = false
        ) { fixedUrl ->
            service.loginById(
                fixedUrl,
                SignInByClientIdRequest(
                    clientId = clientId,
                    authCode = authCode,
                    advertInfo = advertInfo,
                    rooted = securityInfo.isRoot,
                    emulator = securityInfo.isEmulator,
                    deviceInfo = deviceInfo,
                ),
                RequestTags(
                    RequestTag.ModifyBody.IncludeDeviceInfo,
                    RequestTag.ModifyBody.SignWithPassword(password)
                )
            )
        }
    }

    /**
     * The phone number is sent as-is in the phone field; this method does not format or check it.
     */
    override fun signInByPhoneNumber(phoneNumber: String,
                                     password: CharArray,
                                     authCode: String?,
                                     advertInfo: String?,
                                     securityInfo: SecurityInfo
    ): Single<FallibleInstance<SessionInfoDTO>> {
        val urlForApi = requireUrl("clientsapi", "session/loginByPhone")
        return performRequest(
            urlForApi,
            BaseDataSource.ResponseMapper.Map { response: SessionInfoResponse -> response.mapSuccessToDTO() },
            isAuthorizedRequest = false
        ) { fixedUrl ->
            service.loginByPhone(
                fixedUrl,
                SignInByPhoneNumberRequest(
                    phone = phoneNumber,
                    authCode = authCode,
                    advertInfo = advertInfo,
                    rooted = securityInfo.isRoot,
                    emulator = securityInfo.isEmulator,
                    deviceInfo = deviceInfo,
                ),
                RequestTags(
                    RequestTag.ModifyBody.IncludeDeviceInfo,
                    RequestTag.ModifyBody.SignWithPassword(password)
                )
            )
        }
    }

    /**
     * Same as signInByPhoneNumber, but the identifier goes in the mail field and the call goes to
     * session/loginByMail.
     */
    override fun signInByEmail(email: String,
                               password: CharArray,
                               authCode: String?,
                               advertInfo: String?,
                               securityInfo: SecurityInfo
    ): Single<FallibleInstance<SessionInfoDTO>> {
        val urlForApi = requireUrl("clientsapi", "session/loginByMail")
        return performRequest(
            urlForApi,
            BaseDataSource.ResponseMapper.Map { response: SessionInfoResponse -> response.mapSuccessToDTO() },
            isAuthorizedRequest = false
        ) { fixedUrl ->
            service.loginByMail(
                fixedUrl,
                SignInByEmailRequest(
                    mail = email,
                    authCode = authCode,
                    advertInfo = advertInfo,
                    rooted = securityInfo.isRoot,
                    emulator = securityInfo.isEmulator,
                    deviceInfo = deviceInfo,
                ),
                RequestTags(
                    RequestTag.ModifyBody.IncludeDeviceInfo,
                    RequestTag.ModifyBody.SignWithPassword(password)
                )
            )
        }
    }

    // Session info
    override fun sessionInfo(clientId: Long,
                             fsid: String,
                             securityInfo: SecurityInfo,
                             advertInfo: String?
    ): Single<FallibleInstance<SessionInfoDTO>> {
        // Unlike sign-in, this body takes only sysId and the ISO2 locale from deviceInfo, not the
        // whole object. It also carries the session's fsid, and securityInfo.isRoot goes into the
        // field jaibroken.
        val urlForApi = requireUrl("clientsapi", "session/info")
        // This call is sent as authorized and is tagged only with IncludeDeviceInfo. No password
        // is involved, so nothing is signed.
        return performRequest(
            urlForApi,
            BaseDataSource.ResponseMapper.Map { response: SessionInfoResponse -> response.mapSuccessToDTO() },
            isAuthorizedRequest = true
        ) { fixedUrl ->
            service.info(
                fixedUrl,
                SessionInfoRequest(
                    clientId = clientId,
                    fsid = fsid,
                    sysId = deviceInfo.getSysId(),
                    jaibroken = securityInfo.isRoot,
                    emulator = securityInfo.isEmulator,
                    advertInfo = advertInfo,
                    lang = deviceInfo.getLocaleISO2()
                ),
                RequestTags(
                    RequestTag.ModifyBody.IncludeDeviceInfo
                )
            )
        }
    }

    // Sign out
    override fun signOut(clientId: Long,
                         fsid: String,
                         password: CharArray
    ): Single<FallibleInstance<SessionInfoDTO>> {
        // This call is the reverse of sessionInfo: it is signed with the password but has no
        // IncludeDeviceInfo tag, and deviceInfo travels inside the body instead. Its response goes
        // through the same SessionInfoDTO mapper.
        val urlForApi = requireUrl("clientsapi", "session/logout")
        return performRequest(
            urlForApi,
            BaseDataSource.ResponseMapper.Map { response: SessionInfoResponse -> response.mapSuccessToDTO() },
            isAuthorizedRequest = true
        ) { fixedUrl ->
            service.logout(
                fixedUrl,
                SignOutRequest(
                    clientId = clientId,
                    fsid = fsid,
                    deviceInfo = deviceInfo,
                ),
                RequestTags(
                    RequestTag.ModifyBody.SignWithPassword(password)
                )
            )
        }
    }

    private interface SessionApi {

        @POST
        fun loginById(@Url url: String,
                      @Body body: SignInByClientIdRequest,
                      @Tag tag: RequestTags
        ): Single<SessionInfoResponse>

        @POST
        fun loginByPhone(@Url url: String,
                         @Body body: SignInByPhoneNumberRequest,
                         @Tag tag: RequestTags
        ): Single<SessionInfoResponse>

        @POST
        fun loginByMail(@Url url: String,
                         @Body body: SignInByEmailRequest,
                         @Tag tag: RequestTags
        ): Single<SessionInfoResponse>

        @POST
        fun info(@Url url: String,
                 @Body body: SessionInfoRequest,
                 @Tag tag: RequestTags
        ): Single<SessionInfoResponse>

        /**
         * Sign-out is decoded into the same SessionInfoResponse as sign-in, so its response also
         * goes through mapSuccessToDTO.
         */
        @POST
        fun logout(@Url url: String,
                   @Body body: SignOutRequest,
                   @Tag tag: RequestTags
        ): Single<SessionInfoResponse>

    }
}
