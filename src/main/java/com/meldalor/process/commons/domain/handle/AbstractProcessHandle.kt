/*
 * Runs a multi-step process on a server. A subclass supplies the path segment, the Retrofit
 * service and the handling of each new state, while this base class tracks the process id, sends
 * requests and sends results to the flow callback. Calls to startNewProcess, continueProcess and
 * terminateProcess are only allowed between startHandling and stopHandling, which set and clear
 * the started flag. Each successful response passed through requestProcessState can replace
 * processId, and the id is saved under pathSegment when shouldKeepState is true. Extras live in a
 * ProcessBundle keyed by the current processId.
 */
package com.meldalor.process.commons.domain.handle

import android.content.Context
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.loadbalancer.commons.data.UrlWithPath
import com.meldalor.process.commons.domain.AbstractProcessState
import com.meldalor.process.commons.domain.AbstractStateData
import com.meldalor.process.core.ProcessBundle
import com.meldalor.process.commons.domain.handle.internal.ProcessIdStorage
import com.meldalor.process.commons.network.request.PasswordManagementBody
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Url
import timber.log.Timber

/**
 * PS is the state type the server returns. FC receives errors and failures. When autoStart is
 * true, startHandling calls continueProcess right away.
 */
abstract class AbstractProcessHandle<
        PS : AbstractProcessState,
        FC : AbstractProcessHandle.AbstractFlowCallback<PS>,
        >(
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    protected val loadBalancerHolder: LoadBalancerHolder,
    protected val sessionProxy: ISessionNetworkingProxy,
    clock: IClock,
    protected val deviceInfo: IDeviceInfo,
    context: Context,
    val flowCallback: FC,
    processBundleKeeper: IProcessBundleKeeper,
    private val autoStart: Boolean,
    _processId: String? = null,
    protected val shouldSerializeNulls: Boolean = false
) : BaseDataSource(
    httpClientBuilder = httpClientBuilder,
    gsonBuilder = gsonBuilder,
    loadBalancerHolder = loadBalancerHolder,
    sessionProxy = sessionProxy,
    clock = clock
),
    IProcessHandle {

    protected abstract val pathSegment: String

    private val idStorage = ProcessIdStorage(context)

    /**
     * The getter reads storage only while the field is null and shouldKeepState holds, so an id
     * saved earlier can be read back. The setter writes to storage before the field, and this
     * includes the null written by clearProcessId.
     */
    var processId: String? = _processId
        get() = if (field == null && shouldKeepState) idStorage.getProcessId(pathSegment) else field
        set(value) {
            if (shouldKeepState) {
                idStorage.saveProcessId(pathSegment, value)
            }
            field = value
        }

    /**
     * Whether [processId] is persisted in [ProcessIdStorage] under [pathSegment].
     * */
    protected open val shouldKeepState = true

    /**
     * Set by startHandling and cleared by stopHandling. Every public process call checks it first.
     */
    private var started: Boolean = false

    protected fun getProcessState(): PS? = processState

    protected fun setProcessState(processState: PS?) {
        this.processState = processState
    }

    private var processState: PS? = null

    protected abstract val requiresAuthorization: Boolean

    /**
     * Adds serializeNulls to the builder only when shouldSerializeNulls is true. Otherwise the
     * builder is used as it was passed in.
     */
    override fun createGson(gsonBuilder: GsonBuilder): Gson {
        return (if (shouldSerializeNulls) gsonBuilder.serializeNulls() else gsonBuilder).create()
    }

    protected val retrofit: Retrofit

    init {
        // Retrofit needs a base URL to build. Each real call passes a full URL through the @Url
        // parameter of ProcessService. Calls made through the adapter subscribe on the io
        // scheduler.
        retrofit = Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(httpClientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
    }

    val bundle = ProcessBundle(processBundleKeeper)

    private val disposables = CompositeDisposable()

    fun startNewProcess() {
        if (!started) {
            throw IllegalStateException("This call is only allowed between start() and stop()")
        }
        // The state and the id are both reset before onNextState(null) runs, so the subclass sees
        // the start of a new process with no id carried over.
        processState = null
        clearProcessId()
        onNextState(processState)
    }

    /**
     * Returns true only when a stored id exists and a fetch was started. It returns false after
     * falling back to startNewProcess. A fetched state with a non-zero errorCode goes to onError.
     * A thrown error goes to onFailure.
     */
    fun continueProcess(): Boolean {
        if (!started) {
            throw IllegalStateException("This call is only allowed between start() and stop()")
        }

        if (processId.isNullOrEmpty()) {
            startNewProcess()
        } else {
            disposables.add(
                fetchProcessState()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ processState ->
                        if (processState.errorCode != 0) {
                            flowCallback.onError(processState)
                        } else {
                            onNextState(processState)
                        }
                    }, { e -> flowCallback.onFailure(e) })
            )
            return true
        }

        return false
    }

    protected abstract fun onNextState(processState: PS?)

    fun terminateProcess() {
        if (!started) {
            throw IllegalStateException("This call is only allowed between start() and stop()")
        }
        requestCancelProcess()
    }

    protected abstract fun requestCancelProcess()

    /**
     * javaObjectType maps a primitive such as Int to its boxed Java class, so the bundle receives
     * the class of the value it actually stores.
     */
    inline fun <reified T : Any> getExtra(key: String): Maybe<T> = bundle.getExtra(processId, key, T::class.javaObjectType)

    fun <T : Any> addExtra(key: String, value: T): Completable = bundle.addExtra(processId, key, value)

    inline fun <reified T : Any> removeExtra(key: String): Maybe<T> = bundle.removeExtra(processId, key, T::class.javaObjectType)

    protected fun log(message: String) {
        Timber.d(message)
    }

    protected fun clearProcessId() {
        log("clearing process id")
        // The bundle has to be removed while processId still holds the old id. If these two lines
        // were swapped, removeBundle would be called with null.
        bundle.removeBundle(processId)
        processId = null
    }

    protected fun fetchProcessState() = requestProcessState("getProcessState")

    /**
     * Fire-and-forget form of requestNextStateAsync. The subscription is kept in disposables, so
     * stopHandling cancels it.
     */
    protected fun requestNextState(processStateObservable: Single<PS>) {
        disposables.add(
            requestNextStateAsync(processStateObservable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        )
    }

    /**
     * onNextState runs on the main thread after a success. An error is first reported to onFailure
     * and then still reaches the downstream subscriber.
     */
    protected fun requestNextStateAsync(processStateObservable: Single<PS>): Single<PS> = processStateObservable
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doAfterSuccess { state -> onNextState(state) }
        .doOnError { e -> if (e != null) flowCallback.onFailure(e) }

    protected abstract fun createService(): ProcessService<PS>

    /**
     * Lazy, so createService is first called on the first request, after the subclass has finished
     * constructing.
     */
    private val service: ProcessService<PS> by lazy {
        createService()
    }

    /**
     * The URL is resolved through the overridden requireUrl, which puts pathSegment in front of
     * path. For example, pathSegment "reset/" and path "getProcessState" give
     * "reset/getProcessState" on server "clientsapi". The retry lambda calls this same overload
     * again, so the URL and the request body are built again.
     */
    protected fun requestProcessState(
        path: String,
        formData: AbstractStateData? = null,
        captcha: Any? = null,
        serializeNulls: Boolean = true
    ): Single<PS> =
        requireUrl(serverName = "clientsapi", path = path)
            .let { urlWithPath -> requestProcessState(
                processState = service.processState(
                    url = urlWithPath.fullUrl,
                    params = composeRequestBody(formData, captcha, serializeNulls)
                ),
                urlWithPath = urlWithPath,
                formData = formData,
                retry = { requestProcessState(path, formData, captcha, serializeNulls) }
            ) }

    /**
     * Only a non-empty processId from a response replaces the current one. A null or empty id
     * keeps the previous value. A retry runs [retry], which resolves the URL and builds the request
     * again.
     */
    protected fun requestProcessState(
        processState: Single<PS>,
        urlWithPath: UrlWithPath,
        formData: AbstractStateData?,
        retry: () -> Single<PS>
    ): Single<PS> = Single.create { emitter ->
        processState
            .doOnSuccess { processState ->
                processState.processId
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { processId = it }
            }
            .subscribe(
                UrlExhaustingSingleEmitter(
                    retryCallable = { retry() },
                    emitter = emitter,
                    urlWithPath = urlWithPath)
            )
    }

    /**
     * Null form data is replaced by an empty AbstractStateData. The body uses the processId
     * current at call time, together with clientId and fsid from the session proxy.
     */
    protected fun composeRequestBody(
        formRawData: AbstractStateData?,
        captcha: Any?,
        serializeNulls: Boolean
    ): Map<String, Any?> {
        val formData = formRawData ?: AbstractStateData.createEmpty()
        return PasswordManagementBody(
            processId,
            sessionProxy.clientId,
            sessionProxy.fsid,
            formData,
            captcha,
            deviceInfo,
            serializeNulls
        )
    }

    /**
     * Every URL this handle requests is scoped under its own pathSegment.
     */
    protected override fun requireUrl(serverName: String, path: String)= super.requireUrl(serverName, pathSegment + path)

    override fun startHandling() {
        // Has to be set before continueProcess runs, or continueProcess throws.
        started = true

        // The first tick comes 20 seconds after start. Each tick fetches state with blockingGet on
        // an io thread, but only while an id exists. A success can update processId but does not
        // call onNextState. An Exception is only logged.
        disposables.add(
            Flowable
                .interval(20, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .subscribe({
                    if (processId != null) {
                        try {
                            fetchProcessState().blockingGet()
                        } catch (e: Exception) {
                            Timber.e(e)
                        }
                    }
                })
        )

        if (autoStart) {
            continueProcess()
        }
    }

    override fun stopHandling() {
        // clear disposes every subscription, including the polling interval, but keeps the
        // composite usable, so startHandling can run again later.
        disposables.clear()
        started = false
    }

    /**
     * onError receives a state whose errorCode is non-zero, as in continueProcess. onFailure
     * receives thrown errors from requests.
     */
    interface AbstractFlowCallback<PS : AbstractProcessState> {

        fun onError(processState: PS)

        fun onFailure(e: Throwable)
    }

    abstract class ProcessService<PS : AbstractProcessState> {

        abstract fun processState(
            @Url url: String,
            @Body params: Map<String, Any?>
        ): Single<PS>
    }
}
