/*
 * Runs the splash-screen startup sequence and sends one StartupResult to the view. When the view
 * model is built, it subscribes to security info, and only a passing device goes on to init. init
 * runs app migration, then loads config while keeping the splash visible for the minimum time. A
 * loaded config waits up to 2 seconds for the load balancer, then runs the geo check. A failed
 * config load posts Error, and retryConfigRetrieval reruns just the config load through the same
 * observer. Every subscription is added to scopesProvider.onClearDisposables.
 */
package com.meldalor.splash.commons.fon.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.meldalor.appmigrator.api.IAppMigrator
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.config.api.domain.IConfigController
import com.meldalor.core.config.api.network.dto.ConfigDTO
import com.meldalor.core.security.api.domain.ISecurityController
import com.meldalor.geoblock.api.domain.controller.IGeoblockController
import com.meldalor.geoblock.api.domain.data.GeoAccessCheckResult
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.onboarding.api.domain.IOnboardingController
import com.meldalor.splash.commons.fon.ui.vo.StartupResult
import com.meldalor.subscription.api.network.ISubscriptionRepository
import com.meldalor.subscription.api.network.data.PushStatus
import com.meldalor.webgames.api.domain.usecase.IWebGamesUC
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class SplashViewModel @Inject constructor(
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    private val configController: IConfigController,
    private val geoblockController: IGeoblockController,
    private val securityController: ISecurityController,
    private val appMetaInfo: IAppMetaInfo,
    private val loadBalancerHolder: LoadBalancerHolder,
    private val migrator: IAppMigrator,
    private val onboardingController: IOnboardingController,
    private val webGamesUC: IWebGamesUC,
    private val subscriptionRepository: ISubscriptionRepository
) : BaseViewModel(
    scopesProvider,
    schedulersProvider
), ISplashViewModel {

    /**
     * Every producer posts from the computation scheduler, so values go through postValue rather
     * than setValue.
     */
    private val startupResult = SingleLiveEvent<StartupResult>()

    /**
     * Both init and retryConfigRetrieval share this observer. It adds its own disposable to the
     * clear scope in onSubscribe, so those callers keep no Disposable.
     */
    private val configObserver = object : SingleObserver<ConfigDTO> {
        override fun onSubscribe(disposable: Disposable) {
            disposable.addTo(scopesProvider.onClearDisposables)
        }

        // The timeout turns slow readiness into an error, which is logged and then completed. For
        // example, if readiness takes 5 seconds, the geo check still starts at 2 seconds.
        override fun onSuccess(config: ConfigDTO) {
            (loadBalancerHolder.startUpdatingAndAwaitReady()
                .timeout(2, TimeUnit.SECONDS)) // await load balancer init 2 sec
                .doOnError { e: Throwable? -> Timber.e(e) }
                .onErrorComplete()
                .subscribeOn(schedulersProvider.ioScheduler)
                .observeOn(schedulersProvider.computationScheduler)
                .subscribe {
                    checkGeoAccess(config)
                }
                .addTo(scopesProvider.onClearDisposables)
        }

        // Posting Error lets the view call retryConfigRetrieval, which feeds this same observer
        // again.
        override fun onError(exception: Throwable) {
            startupResult.postValue(StartupResult.Error(ErrorData.fromException(exception)))
            Timber.e(exception)
        }
    }

    init {
        securityController.rxSecurityInfo
            .subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.computationScheduler)
            .map {
                // Any one clause passing is enough. With isRootDeviceEnabled true and isRoot true,
                // the result is true whatever isSecurityCheckFailed returns.
                val checkAllowedFromConfig =
                    (appMetaInfo.isEmulatorEnabled && it.isEmulator) ||
                            (appMetaInfo.isRootDeviceEnabled && it.isRoot) ||
                            !it.isSecurityCheckFailed()
                checkAllowedFromConfig
            }
            .subscribe { result ->
                if (result) {
                    // This runs on each true emission of rxSecurityInfo, so several true emissions
                    // would repeat migration and the config load.
                    init()
                } else {
                    startupResult.postValue(StartupResult.SecurityCheckFailed)
                }
            }
            .addTo(scopesProvider.onClearDisposables)

        // No consumer is given, so emissions are dropped here, and the subscription lasts until
        // the clear scope is disposed.
        webGamesUC.rxCasinoUrl
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun getStartupResult(): MutableLiveData<StartupResult> {
        return startupResult
    }

    private fun init() {
        migrator.migrate()
            .subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.computationScheduler)
            .flatMap {
                // keep the splash on screen for at least the minimum time
                val showSplashSingle = Single.timer(
                    MIN_SPLASH_SHOWING_TIME_MILLIS,
                    TimeUnit.MILLISECONDS
                )

                // zip emits only when both sources have emitted, so the config arrives after the
                // longer of the two. A config ready in 400 ms is delivered at 1500 ms, and one
                // ready in 2000 ms is delivered at 2000 ms. A config error ends the chain at once
                // and reaches onError.
                Single.zip(
                    showSplashSingle,
                    configController.loadConfig(),
                    BiFunction { _: Long, res: ConfigDTO -> res }
                )
            }
            .subscribe(configObserver)
    }

    /**
     * A retry skips both the migration and the minimum splash time, and loads only the config.
     */
    override fun retryConfigRetrieval() {
        configController.loadConfig()
            .subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.computationScheduler)
            .subscribe(configObserver)
    }

    private fun checkGeoAccess(config: ConfigDTO) {
        geoblockController.checkGeoAccess()
            .subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.computationScheduler)
            .subscribe(
                { result: GeoAccessCheckResult ->
                    startupResult.postValue(StartupResult.Success(config, result))
                },
                { e: Throwable ->
                    val errorData = ErrorData.fromException(e)
                    // A failed geo check is not reported as a startup error. It becomes a
                    // Disallowed.Error inside Success, so the flow still ends with the loaded
                    // config.
                    val checkResult = GeoAccessCheckResult.Disallowed.Error(errorData)
                    startupResult.postValue(StartupResult.Success(config, checkResult))
                })
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun sendPushOpenedReport(pushId: String, buttonId: String?) {
        subscriptionRepository.sendReport(pushId, buttonId, PushStatus.OPENED)
            .subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.computationScheduler)
            .subscribe({}, {
                // A failed report is only logged, and startupResult is left unchanged.
                Timber.e(it)
            })
            .addTo(scopesProvider.onClearDisposables)
    }

    companion object {
        /**
         * Minimum delay, in milliseconds, that init zips with the config load.
         */
        private const val MIN_SPLASH_SHOWING_TIME_MILLIS: Long = 1500
    }
}
