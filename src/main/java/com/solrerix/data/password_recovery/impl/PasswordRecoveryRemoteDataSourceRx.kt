/*
 * Sends the password recovery calls to the server as JSON POST requests through Retrofit and
 * returns each answer as a Single holding FallibleInstance. Every public method follows the same
 * path. requireUrl resolves an endpoint under the "clientsapi" key, a request object is built from
 * the language, fsid, device info and call-specific fields, and performRequest runs the matching
 * PasswordRecoveryApi method with the resolved uri. Responses come through unchanged because every
 * mapper is Map { it }. Apart from createProcess, each call names an existing process by
 * processId.
 */
package com.solrerix.data.password_recovery.impl

import com.solrerix.data.password_recovery.impl.queries.request.CancelProcessRequest
import com.solrerix.data.password_recovery.impl.queries.request.CreateProcessRequest
import com.solrerix.data.password_recovery.impl.queries.request.GetProcessStateRequest
import com.solrerix.data.password_recovery.impl.queries.request.ResendRequest
import com.solrerix.data.password_recovery.impl.queries.request.SendCodeRequest
import com.solrerix.data.password_recovery.impl.queries.request.SetPasswordRequest
import com.solrerix.data.password_recovery.impl.queries.response.PasswordRecoveryProcessResponse
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.network.api.network.tag.RequestTag
import com.meldalor.core.network.api.network.tag.RequestTags
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject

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
 * Сервис, отвечающий за сетевые запросы связанные с восстановлением пароля.
 */
internal class PasswordRecoveryRemoteDataSourceRx @Inject constructor(
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    loadBalancerHolder: LoadBalancerHolder,
    sessionProxy: ISessionNetworkingProxy,
    clock: IClock,
    private val deviceInfo: IDeviceInfo,
) : BaseDataSource(
    httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock
), IPasswordRecoveryRemoteDataSourceRx {
    // Базовый адрес-заглушка: реальный URL каждого запроса передается через @Url.
    private val service: PasswordRecoveryApi = Retrofit.Builder().baseUrl("http://localhost/")
        .client(this.httpClientBuilder.build())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(
            RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())
        ).build().create(PasswordRecoveryApi::class.java)

    /**
     * Starts a new process. phone and email are both nullable and go into the request exactly as
     * given, so the caller decides which contact is filled.
     */
    override fun createProcess(
        lang: String,
        phone: String?,
        email: String?,
        captcha: JsonObject?,
    ): Single<FallibleInstance<PasswordRecoveryProcessResponse>> {
        // The same "clientsapi" key is used by all six calls; only the method path after it
        // differs.
        val path = requireUrl(
            "clientsapi",
            "client/restorePassword/createProcess"
        )
        // The body is built once per call, before performRequest, so the lambda below sends this
        // same object each time it is invoked.
        val request = CreateProcessRequest(
            lang = lang,
            fsid = fsid,
            deviceInfo = deviceInfo,
            phone = phone,
            email = email,
            captcha = captcha,
        )

        // createProcess is the only call that passes the RequestTag.ModifyBody.IncludeDeviceInfo
        // tag, so any body change keyed on that tag applies to this request alone.
        return performRequest(
            path,
            BaseDataSource.ResponseMapper.Map { it },
        ) { uri ->
            service.createProcess(
                uri, request, RequestTags(RequestTag.ModifyBody.IncludeDeviceInfo)
            )
        }
    }

    /**
     * Reads the current state of the process with the given processId without changing it.
     */
    override fun getProcessState(
        lang: String,
        processId: String,
    ): Single<FallibleInstance<PasswordRecoveryProcessResponse>> {
        val path = requireUrl(
            "clientsapi",
            "client/restorePassword/getProcessState"
        )
        // Besides the common fields, this body carries only processId.
        val request = GetProcessStateRequest(
            lang = lang,
            fsid = fsid,
            deviceInfo = deviceInfo,
            processId = processId,
        )

        // No tags are passed here, unlike createProcess.
        return performRequest(
            path,
            BaseDataSource.ResponseMapper.Map { it },
        ) { uri ->
            service.getProcessState(uri, request)
        }
    }

    /**
     * Submits the confirmation code for the process identified by processId.
     */
    override fun sendCode(
        lang: String,
        processId: String,
        code: String,
    ): Single<FallibleInstance<PasswordRecoveryProcessResponse>> {
        val path = requireUrl(
            "clientsapi",
            "client/restorePassword/sendCode"
        )
        // code is put into the body as given, with no checks on format or length.
        val request = SendCodeRequest(
            lang = lang,
            fsid = fsid,
            deviceInfo = deviceInfo,
            processId = processId,
            code = code,
        )

        return performRequest(
            path,
            BaseDataSource.ResponseMapper.Map { it },
        ) { uri ->
            service.sendCode(uri, request)
        }
    }

    /**
     * Asks the server to send the confirmation code again for the same processId.
     */
    override fun resend(
        lang: String,
        processId: String,
    ): Single<FallibleInstance<PasswordRecoveryProcessResponse>> {
        val path = requireUrl(
            "clientsapi",
            "client/restorePassword/resend",
        )
        val request = ResendRequest(
            lang = lang,
            fsid = fsid,
            deviceInfo = deviceInfo,
            processId = processId,
        )

        return performRequest(
            path,
            BaseDataSource.ResponseMapper.Map { it },
        ) { uri ->
            service.resend(uri, request)
        }
    }

    /**
     * Sets the new password for the process with the given processId.
     */
    override fun setPassword(
        lang: String,
        processId: String,
        newPassword: String,
    ): Single<FallibleInstance<PasswordRecoveryProcessResponse>> {
        val path = requireUrl(
            "clientsapi",
            "client/restorePassword/setPassword",
        )
        // newPassword goes into the body as given, with no checks on length or content.
        val request = SetPasswordRequest(
            lang = lang,
            fsid = fsid,
            deviceInfo = deviceInfo,
            processId = processId,
            newPassword = newPassword,
        )

        return performRequest(
            path,
            BaseDataSource.ResponseMapper.Map { it },
        ) { uri ->
            service.setPassword(uri, request)
        }
    }

    /**
     * Cancels the process with the given processId and returns the state the server reports back.
     */
    override fun cancelProcess(
        lang: String,
        processId: String,
    ): Single<FallibleInstance<PasswordRecoveryProcessResponse>> {
        val path = requireUrl(
            "clientsapi",
            "client/restorePassword/cancelProcess"
        )
        val request = CancelProcessRequest(
            lang = lang,
            fsid = fsid,
            deviceInfo = deviceInfo,
            processId = processId,
        )

        return performRequest(
            path,
            BaseDataSource.ResponseMapper.Map { it },
        ) { uri ->
            service.cancelProcess(uri, request)
        }
    }

    private interface PasswordRecoveryApi {
        @POST
        fun createProcess(
            @Url baseUrl: String,
            @Body body: CreateProcessRequest,
            @Tag tags: RequestTags,
        ): Single<PasswordRecoveryProcessResponse>

        @POST
        fun getProcessState(
            @Url baseUrl: String,
            @Body body: GetProcessStateRequest,
        ): Single<PasswordRecoveryProcessResponse>

        @POST
        fun sendCode(
            @Url baseUrl: String,
            @Body body: SendCodeRequest,
        ): Single<PasswordRecoveryProcessResponse>

        @POST
        fun resend(
            @Url baseUrl: String,
            @Body body: ResendRequest,
        ): Single<PasswordRecoveryProcessResponse>

        @POST
        fun setPassword(
            @Url baseUrl: String,
            @Body body: SetPasswordRequest,
        ): Single<PasswordRecoveryProcessResponse>

        @POST
        fun cancelProcess(
            @Url baseUrl: String,
            @Body body: CancelProcessRequest,
        ): Single<PasswordRecoveryProcessResponse>
    }
}
