/*
 * Lazily builds one LoadBalancer from the app config's endpoint list and exposes it to the rest of
 * the app. Callers can start and stop updates, look up an endpoint for a server name and path, and
 * forward reports that a server is down, up or temporarily unavailable. Every call goes through
 * getBalancer, so the first call of any method creates the balancer. Each lookup or report acts on
 * whatever state the balancer holds at that moment.
 */
package com.meldalor.loadbalancer.commons

import android.app.Application
import android.content.Context

import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.core.config.api.domain.IConfigController
import com.meldalor.loadbalancer.commons.config.LoadBalancerConfig
import com.meldalor.loadbalancer.commons.data.LoadBalanceEndpoints
import com.meldalor.loadbalancer.commons.data.UrlWithPath
import com.meldalor.loadbalancer.commons.logger.LoadBalanceLogger

import io.reactivex.Completable

import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.OkHttpClient

@Singleton
class LoadBalancerHolder @Inject constructor(
    private val configController: IConfigController,
    private val okHttpClientBuilder: OkHttpClient.Builder,
    private val jsonConverter: IJSONConverter,
    private val appMetaInfo: IAppMetaInfo,
    private val applicationContext: Application
) {

    companion object {
        /**
         * Name of the private SharedPreferences file that backs the config builder's state keeper,
         * used both for restoring and for saving state.
         */
        private const val SHARED_PREF_FILE_NAME = "LoadBalancer"
    }

    private var balancer: LoadBalancer? = null

    fun startUpdating() {
        getBalancer().startUpdating()
    }

    fun startUpdatingAndAwaitReady(): Completable {
        return getBalancer().run {
            startUpdating()
            awaitReady()
        }
    }

    fun stopUpdating() {
        getBalancer().stopUpdating()
    }

    /**
     * The state is read anew on each call, so a lookup made after an update uses the newly stored
     * state.
     */
    fun getEndpoint(serverName: String, path: String, skipRandomUrl: Boolean = false): UrlWithPath? =
        getBalancer().state.getEndpoint(serverName, path, skipRandomUrl)

    /**
     * Passes on the state's Boolean result unchanged.
     */
    fun notifyOnServerDown(serverName: String, baseUrl: String, path: String): Boolean {
        return getBalancer().state.notifyOnServerDown(serverName, baseUrl, path)
    }

    fun notifyOnServerUp(serverName: String, baseUrl: String, path: String) {
        getBalancer().state.notifyOnServerUp(serverName, baseUrl, path)
    }

    fun notifyOnServerTemporaryUnavailable(serverName: String, baseUrl: String, path: String) {
        getBalancer().state.notifyOnServerTemporaryUnavailable(serverName, baseUrl, path)
    }

    /**
     * Synchronized so that concurrent first calls build only one balancer. The config's endpoints
     * are read only on that first call.
     */
    @Synchronized
    private fun getBalancer(): LoadBalancer {
        return balancer ?: run {
            val endpoints = LoadBalanceEndpoints(
                configController.config.endpoints ?: emptyList()
            )

            val loadBalancerConfig = LoadBalancerConfig.Builder().also {
                // Updates are always enabled here. The OkHttp client is built from the injected
                // builder, which is changed in place to 5 s connect and 10 s read and write
                // timeouts. The same endpoints also feed the builder's default state.
                it.policy = LoadBalancerConfig.UpdatePolicy.ENABLED(
                    endpoints,
                    okHttpClientBuilder
                        .connectTimeout(5, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .build()
                )
                it.logger = LoadBalanceLogger(appMetaInfo.isDebug)
                it.jsonConverter = jsonConverter
                it.endpoints = endpoints
                // Setting preferences makes build() create a state keeper, which is tried first
                // for the initial state.
                it.sharedPreferences =
                    applicationContext.getSharedPreferences(SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE)
            }.build()

            LoadBalancer(loadBalancerConfig).also { balancer = it }
        }
    }
}
