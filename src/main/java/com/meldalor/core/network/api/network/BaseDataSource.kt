/*
 * Serves as the base for network data sources: it builds Gson, OkHttp and Retrofit services,
 * resolves endpoints through a LoadBalancerHolder and runs requests as RxJava Singles. Each
 * request is observed by UrlExhaustingSingleEmitter, which reports the server's state to the load
 * balancer. On server-down results, HTTP status 300 and above, or IOExceptions, it asks the load
 * balancer for an endpoint again and reruns the request through performRequest. Error codes 17, 7
 * and 5 start a relogin, which all instances share through the companion's authAttempt and
 * authSubscribers. Authorized requests wait until any relogin pending at call time has finished.
 */
package com.meldalor.core.network.api.network

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.session.api.ext.extractErrorData
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.loadbalancer.commons.data.UrlWithPath
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

abstract class BaseDataSource(
    protected val httpClientBuilder: OkHttpClient.Builder,
    protected val gsonBuilder: GsonBuilder,
    private val loadBalancerHolder: LoadBalancerHolder,
    private val sessionProxy: ISessionNetworkingProxy,
    val clock: IClock
) {
    /**
     * Holds the Gson that the gson getter builds on its first access.
     */
    private var _gson: Gson? = null

    protected val fsid: String?
        get() = sessionProxy.fsid

    /**
     * Renames the getter so it does not clash on the JVM with the explicit getFsidOrFail()
     * function below.
     */
    @get:JvmName("fsidOrFailValue")
    val fsidOrFail: String
        get() = sessionProxy.fsidOrFail

    fun getFsidOrFail(): String = fsidOrFail

    protected val clientId: Long?
        get() = sessionProxy.clientId

    @get:JvmName("clientIdOrFailValue")
    val clientIdOrFail: Long
        get() = sessionProxy.clientIdOrFail

    fun getClientIdOrFail(): Long = clientIdOrFail

    protected val password: CharArray?
        get() = sessionProxy.credentials?.password

    /**
     * Throws IllegalStateException through error() when there are no credentials or no password.
     */
    protected val passwordOrFail: CharArray
        get() = sessionProxy.credentials?.password ?: error("Password cannot be retrieved")

    /**
     * Builds through the overridable createGson on first use and reuses the stored instance
     * afterwards.
     */
    protected val gson: Gson
        get() = _gson ?: createGson(gsonBuilder).also { _gson = it }

    /**
     * The lambda runs on the same httpClientBuilder instance on every call, so whatever it
     * configures stays on that shared builder.
     */
    protected fun createHttpClient(
        httpClient: OkHttpClient.Builder.() -> OkHttpClient = { build() }
    ): OkHttpClient = httpClientBuilder.httpClient()

    /**
     * The base URL is a fixed placeholder, since real addresses come from the load balancer and
     * reach the response lambdas as fullUrl; calls are adapted to run on Schedulers.io().
     */
    protected fun createRetrofit(
        httpClient: OkHttpClient.Builder.() -> OkHttpClient = { build() },
        retrofit: Retrofit.Builder.() -> Retrofit = { build() }
    ): Retrofit = Retrofit.Builder()
        .baseUrl("http://localhost/")
        .client(httpClientBuilder.httpClient())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .retrofit()

    /**
     * T is reified so its interface class can be handed to Retrofit, and the lambdas are noinline
     * because they are passed on to createRetrofit.
     */
    protected inline fun <reified T : Any> createService(
        noinline httpClient: OkHttpClient.Builder.() -> OkHttpClient = { build() },
        noinline retrofit: Retrofit.Builder.() -> Retrofit = { build() }
    ): T = createRetrofit(
        httpClient = httpClient,
        retrofit = retrofit
    ).create(T::class.java)

    protected open fun createGson(gsonBuilder: GsonBuilder): Gson = gsonBuilder.create()

    /**
     * Throws IllegalArgumentException when the load balancer has no endpoint for the pair.
     */
    protected open fun requireUrl(serverName: String, path: String): UrlWithPath {
        return loadBalancerHolder.getEndpoint(serverName, path)
            ?: throw IllegalArgumentException("Cannot resolve URL for serverName=\"$serverName\", path=\"$path\"")
    }

    /**
     * The Map mapper yields Success only when isSuccess() holds and otherwise an Error from
     * extractErrorData(); the FlatMap mapper decides the outcome itself.
     */
    protected fun <T : BaseResponse, R> performRequest(
        urlWithPath: UrlWithPath,
        mapper: ResponseMapper<T, R>,
        isAuthorizedRequest: Boolean = false,
        skipRandomUrlsDuringRetry: Boolean = true,
        response: (fullUrl: String) -> Single<T>
    ): Single<FallibleInstance<R>> {
        // Single.create defers the work, so each subscription issues a fresh request and builds
        // its own observer.
        val requestSingle = Single.create<FallibleInstance<R>> { emitter ->
            val requestSingle = response(urlWithPath.fullUrl).map<FallibleInstance<R>> { response ->
                when (mapper) {
                    is ResponseMapper.Map<T, R> -> if (response.isSuccess()) FallibleInstance.Success(mapper.map(response)) else FallibleInstance.Error(response.extractErrorData())
                    is ResponseMapper.FlatMap<T, R> -> mapper.flatMap(response)
                }
            }
            // Written by retryCallable and read back through retryUrlWithPathProvider, so retry()
            // can compare the new host with the old one; retry() calls the callable first, so the
            // provider sees the new value.
            var retryUrlWithPath: UrlWithPath? = null
            requestSingle.subscribe(UrlExhaustingSingleEmitter(
                retryCallable = Callable {
                    // Only the first retry uses the caller's skipRandomUrlsDuringRetry, because
                    // the nested call below always passes true.
                    retryUrlWithPath = loadBalancerHolder.getEndpoint(urlWithPath.serverName, urlWithPath.path, skipRandomUrlsDuringRetry)
                    // A null endpoint throws here, and retry() catches the exception and passes it
                    // to the emitter.
                    val retryUrl = retryUrlWithPath
                        ?: error("No server found")
                    // The nested Single carries its own retry observer, so retries chain until the
                    // load balancer stops returning an endpoint or stops approving a retry.
                    performRequest(
                        urlWithPath = retryUrl,
                        mapper = mapper,
                        isAuthorizedRequest = isAuthorizedRequest,
                        skipRandomUrlsDuringRetry = true,
                        response = response
                    )
                },
                emitter = emitter,
                urlWithPath = urlWithPath,
                reauthOnError = true,
                retryUrlWithPathProvider = { retryUrlWithPath }
            ))
        }
        // delayUntilAuthorized is read when performRequest is called rather than at subscription,
        // so only a relogin that is already pending at that moment is awaited.
        return if (isAuthorizedRequest) requestSingle.delaySubscription(delayUntilAuthorized) else requestSingle
    }

    /**
     * With a Response<ResponseBody> return type, Retrofit delivers non-2xx statuses through
     * onSuccess, where they take the plain success branch; onError mostly sees IOExceptions here.
     */
    protected fun performRequest(
        urlWithPath: UrlWithPath,
        isAuthorizedRequest: Boolean = false,
        skipRandomUrlsDuringRetry: Boolean = true,
        response: (fullUrl: String) -> Single<Response<ResponseBody>>
    ): Single<Response<ResponseBody>> {
        val requestSingle = Single.create<Response<ResponseBody>> { emitter ->
            val requestSingle = response(urlWithPath.fullUrl)
            var retryUrlWithPath: UrlWithPath? = null
            requestSingle.subscribe(UrlExhaustingSingleEmitter(
                retryCallable = Callable {
                    retryUrlWithPath = loadBalancerHolder.getEndpoint(urlWithPath.serverName, urlWithPath.path, skipRandomUrlsDuringRetry)
                    val retryUrl = retryUrlWithPath
                        ?: error("No server found")
                    performRequest(
                        urlWithPath = retryUrl,
                        isAuthorizedRequest = isAuthorizedRequest,
                        skipRandomUrlsDuringRetry = true,
                        response = response
                    )
                },
                emitter = emitter,
                urlWithPath = urlWithPath,
                reauthOnError = true,
                retryUrlWithPathProvider = { retryUrlWithPath }
            ))
        }
        return if (isAuthorizedRequest) requestSingle.delaySubscription(delayUntilAuthorized) else requestSingle
    }

    /**
     * Completes at once when no relogin is pending; onErrorComplete lets the request proceed even
     * if the relogin fails.
     */
    protected val delayUntilAuthorized: Completable
        get() = authAttempt?.ignoreElement()?.onErrorComplete() ?: Completable.complete()

    /**
     * Forwards the inner request's result to the outer emitter, unless the result calls for a
     * retry or a relogin first.
     */
    inner class UrlExhaustingSingleEmitter<T : Any>(
        private val retryCallable: Callable<Single<T>>,
        private val emitter: SingleEmitter<in T>,
        private val urlWithPath: UrlWithPath,
        private val reauthOnError: Boolean = true,
        private val retryUrlWithPathProvider: (() -> UrlWithPath?)? = null
    ) : SingleObserver<T> {
        // Captured when the observer is created, before the request runs, so onSessionError can
        // tell whether another request renewed the session in the meantime.
        private val initialFsid = sessionProxy.fsid

        override fun onSubscribe(disposable: Disposable) {
            // Ties the inner request to the outer emitter; later setDisposable calls in retry()
            // dispose this one and replace it.
            emitter.setDisposable(disposable)
        }

        // For example, FallibleInstance.Error with ErrorData.Message code 2 calls
        // notifyOnServerDown: if that returns true the request is retried, otherwise the error
        // result itself is emitted.
        override fun onSuccess(response: T) {
            // performRequest hands on the mapped answer, so a failed call arrives as an Error carrying the code.
            val errorCode = if (response is BaseResponse) response.errorCode else ((response as? FallibleInstance.Error<*>)?.errorData as? com.meldalor.core.commons.data.ErrorData.Message)?.errorCode
            // Plain values, such as Success, a raw Response or an Error without a Message, skip
            // the code checks.
            if (response is BaseResponse || errorCode != null) {
                // Error code 2 reports the server as down, 17, 7 and 5 trigger re-authorization
                when (errorCode) {
                    2 -> {
                        if (loadBalancerHolder.notifyOnServerDown(urlWithPath.serverName, urlWithPath.baseUrl, urlWithPath.path)) {
                            retry()
                        } else {
                            emitter.onSuccess(response)
                        }
                    }
                    17, 7, 5 -> {
                        if (reauthOnError) {
                            // onFail ignores its isExpired argument, emits the original error
                            // response and marks the server up.
                            onSessionError(
                                retry = { retry() },
                                onFail = {
                                    emitter.onSuccess(response)
                                    loadBalancerHolder.notifyOnServerUp(urlWithPath.serverName, urlWithPath.baseUrl, urlWithPath.path)
                                },
                                initialFsid = initialFsid
                            )
                        } else {
                            emitter.onSuccess(response)
                            loadBalancerHolder.notifyOnServerUp(urlWithPath.serverName, urlWithPath.baseUrl, urlWithPath.path)
                        }
                    }
                    else -> {
                        emitter.onSuccess(response)
                        loadBalancerHolder.notifyOnServerUp(urlWithPath.serverName, urlWithPath.baseUrl, urlWithPath.path)
                    }
                }
            } else {
                emitter.onSuccess(response)
                loadBalancerHolder.notifyOnServerUp(urlWithPath.serverName, urlWithPath.baseUrl, urlWithPath.path)
            }
        }

        // Examples: HTTP 404 marks the server temporarily unavailable and retries after 1000 ms.
        // HTTP 503 gives 503/100 = 5 ≥ 3, so it calls notifyOnServerDown. A non-HTTP, non-IO
        // exception gives code 0, and 0/100 = 0 goes straight to handleError.
        override fun onError(e: Throwable) {
            val response = (e as? HttpException)
            val code = response?.code() ?: 0
            when {
                code / 100 >= 3 || e is IOException -> if (code == 404) {
                    loadBalancerHolder.notifyOnServerTemporaryUnavailable(urlWithPath.serverName, urlWithPath.baseUrl, urlWithPath.path)
                    retry(1_000)
                } else if (loadBalancerHolder.notifyOnServerDown(urlWithPath.serverName, urlWithPath.baseUrl, urlWithPath.path)) {
                    retry()
                } else {
                    handleError(emitter, e)
                }
                else -> handleError(emitter, e)
            }
        }

        // Only builds the next Single through retryCallable and subscribes to it after the delay,
        // on the io scheduler.
        private fun retry(delay: Long = 0) {
            try {
                retryCallable.call().let { onRetry ->
                    val retryUrlWithPath = retryUrlWithPathProvider?.invoke()
                    // Retrying the same host waits at least a short pause
                    val finalDelay = if (
                        retryUrlWithPath?.baseUrl == urlWithPath.baseUrl
                    ) {
                        // For example, a delay of 0 to the same baseUrl becomes 500 ms, while a
                        // delay of 1000 stays 1000; a different host keeps the given delay.
                        max(delay, SAME_HOST_RETRY_DELAY_MILLIS)
                    } else delay
                    // Results are dropped if the outer emitter was disposed while waiting; errors
                    // that arrive then are only logged.
                    onRetry.subscribeOn(Schedulers.io())
                        .delaySubscription(finalDelay, TimeUnit.MILLISECONDS)
                        .subscribe(
                            { if(!emitter.isDisposed) emitter.onSuccess(it) },
                            { if(!emitter.isDisposed) emitter.onError(it) else Timber.w(it) }
                        ).let { emitter.setDisposable(it) }
                }
            } catch (e: Exception) {
                // Catches failures from retryCallable, such as the "No server found" error.
                if(!emitter.isDisposed) emitter.onError(e) else Timber.w(e)
            }
        }
    }

    /**
     * Map derives failures from the response's own error data, while FlatMap returns a
     * FallibleInstance directly.
     */
    sealed interface ResponseMapper<T : BaseResponse, R> {

        fun interface Map<T : BaseResponse, R> : ResponseMapper<T, R> {
            fun map(response: T): R
        }

        fun interface FlatMap<T : BaseResponse, R> : ResponseMapper<T, R> {
            fun flatMap(response: T): FallibleInstance<R>
        }
    }

    /**
     * Locks on the class object, so session-error handling is serialized across every instance and
     * subclass, matching the companion-level authAttempt.
     */
    private fun onSessionError(
        retry: Runnable,
        onFail: (isExpired: Boolean) -> Unit,
        initialFsid: String?
    ) = synchronized(BaseDataSource::class.java) {
        val currentFsid = sessionProxy.fsid
        // The session was already renewed by another request
        if (initialFsid != null && currentFsid != null && initialFsid != currentFsid) {
            retry.run()
            return@synchronized
        }
        val now = clock.currentTimeMillis
        // A missing lastSignInMillis counts as 0, so it never blocks. For example, a sign-in at
        // 10_000 and now at 13_000 gives 3_000 < 5_000, which fails without relogin when no
        // attempt is running.
        if (now - (sessionProxy.lastSignInMillis ?: 0) < MIN_AUTH_INTERVAL_MILLIS && authAttempt == null) {
            onFail(false)
            return@synchronized
        }
        try {
            val rxAuthAttempt = authAttempt
                ?: sessionProxy.credentials?.run {
                    sessionProxy.relogin(clientId.toString(), password).cache()
                }
            // Counts each handler waiting on this attempt; a null attempt is not counted and fails
            // straight away below.
            if (rxAuthAttempt != null) authSubscribers.incrementAndGet()
            subscribeToAuthAttempt(
                rxAuthAttempt = rxAuthAttempt,
                runnable = retry,
                fail = onFail
            )
        } catch (e: Exception) {
            // Covers exceptions thrown synchronously while starting the relogin.
            Timber.w(e)
            onFail(false)
        }
    }

    /**
     * Each subscriber decrements the counter when the attempt ends, and the one that brings it to
     * zero clears authAttempt so the next session error starts a fresh relogin.
     */
    private fun subscribeToAuthAttempt(
        rxAuthAttempt: Single<FallibleInstance<Unit>>?,
        runnable: Runnable,
        fail: (isExpired: Boolean) -> Unit
    ) {
        if (rxAuthAttempt == null) {
            fail(false)
            return
        }
        rxAuthAttempt.subscribe(object : SingleObserver<FallibleInstance<Unit>> {
            override fun onSubscribe(disposable: Disposable) {
                // Publishing the attempt here lets delayUntilAuthorized and later session errors
                // reuse it.
                authAttempt = rxAuthAttempt
            }

            override fun onSuccess(result: FallibleInstance<Unit>) {
                if (authSubscribers.decrementAndGet() == 0) {
                    authAttempt = null
                }
                // Any non-Success result is treated the same way as an error.
                if (result is FallibleInstance.Success<*>) {
                    runnable.run()
                } else {
                    fail(false)
                }
            }

            override fun onError(e: Throwable) {
                if (authSubscribers.decrementAndGet() == 0) {
                    authAttempt = null
                }
                Timber.w(e)
                fail(false)
            }
        })
    }

    /**
     * Delivers the error only while the emitter is live and logs it otherwise.
     */
    private fun handleError(emitter: SingleEmitter<*>, error: Throwable) {
        if (!emitter.isDisposed) {
            emitter.onError(error)
        } else {
            Timber.w(error)
        }
    }

    companion object {

        const val SERVER_LINE_AGENT = "line"
        const val SERVER_STATISTICS_AGENT = "line_stats"
        const val SERVER_CLIENT_AGENT = "clientsapi"

        /**
         * Milliseconds after the last sign-in during which no new relogin is started.
         */
        private const val MIN_AUTH_INTERVAL_MILLIS = 5_000
        @Volatile
        private var authAttempt: Single<FallibleInstance<Unit>>? = null
        private val authSubscribers = AtomicInteger()

        /**
         * Minimum pause in milliseconds before retrying the same baseUrl.
         */
        private const val SAME_HOST_RETRY_DELAY_MILLIS = 500L
    }
}
