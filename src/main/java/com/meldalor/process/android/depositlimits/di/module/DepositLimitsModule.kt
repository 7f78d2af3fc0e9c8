/*
 * Dagger module wiring the deposit-limits orchestrator screen; it also declares the create-process
 * and wait-for-code subcomponents. It narrows the injected Fragment to the orchestrator fragment
 * type. It then builds the orchestrator ViewModel through a ViewModelProviders factory, so the
 * ViewModel is scoped to that fragment. A single DepositLimitsFlowCallback is passed both to the
 * DepositLimitsHandle and to the ViewModel, linking the two. The handle is given a
 * ProcessBundleKeeper and the injected networking, clock and device dependencies.
 */
package com.meldalor.process.android.depositlimits.di.module

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.ui.viewmodel.factory.SimpleViewModelFactory
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.process.android.depositlimits.di.component.child.DepositLimitsCreateProcessComponent
import com.meldalor.process.android.depositlimits.di.component.child.DepositLimitsWaitForCodeComponent
import com.meldalor.process.android.depositlimits.ui.view.orchestrator.DepositLimitsOrchestratorFragmentDeprecated
import com.meldalor.process.android.depositlimits.ui.viewmodel.orchestrator.DepositLimitsFlowCallback
import com.meldalor.process.android.depositlimits.ui.viewmodel.orchestrator.DepositLimitsOrchestratorViewModel
import com.meldalor.process.android.depositlimits.ui.viewmodel.orchestrator.IDepositLimitsOrchestratorViewModel
import com.meldalor.process.commons.ProcessBundleKeeper
import com.meldalor.process.depositlimits.DepositLimitsHandle
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import javax.inject.Named
import okhttp3.OkHttpClient

@Module(
    subcomponents = [
        DepositLimitsCreateProcessComponent::class,
        DepositLimitsWaitForCodeComponent::class
    ]
)
class DepositLimitsModule {

    @Provides
    fun provideDepositLimitsOrchestratorFragment(fragment: Fragment): DepositLimitsOrchestratorFragmentDeprecated {
        val expectedClass = DepositLimitsOrchestratorFragmentDeprecated::class.java
        // A failed safe cast throws ClassCastException, naming both the expected and actual
        // classes, instead of returning null.
        return fragment as? DepositLimitsOrchestratorFragmentDeprecated
            ?: throw ClassCastException("${expectedClass.canonicalName} expected but was ${fragment.javaClass.canonicalName}")
    }

    @Provides
    fun provideOrchestratorViewModel(
        fragment: DepositLimitsOrchestratorFragmentDeprecated,
        profileWatcher: IProfileController.Watcher,
        profileUpdater: IProfileController.Updater,
        @Named("fragment_scopes_provider") scopeProvider: IScopesProvider,
        schedulerProvider: ISchedulerProvider,
        httpClientBuilder: OkHttpClient.Builder,
        gsonBuilder: GsonBuilder,
        loadBalancerHolder: LoadBalancerHolder,
        sessionProxy: ISessionNetworkingProxy,
        clock: IClock,
        deviceInfo: IDeviceInfo,
        context: Context
    ): IDepositLimitsOrchestratorViewModel {
        // Created outside the factory lambda, so a new callback is built on every provide call. It
        // reaches the handle and ViewModel only if the factory actually runs.
        val processCallback = createFlowCallback()
        // The factory lambda runs only when the fragment's ViewModelStore has no
        // DepositLimitsOrchestratorViewModel yet. Otherwise get returns the existing instance and
        // nothing below the lambda is built again.
        return ViewModelProviders.of(
            fragment,
            SimpleViewModelFactory(
                SimpleViewModelFactory.Provider(DepositLimitsOrchestratorViewModel::class.java) {
                    // requireContext throws IllegalStateException if the fragment is not attached
                    // when the factory runs. The keeper's name is the handle class's simple name,
                    // "DepositLimitsHandle".
                    val processBundleKeeper = ProcessBundleKeeper(
                        context = fragment.requireContext(),
                        name = DepositLimitsHandle::class.java.simpleName
                    )

                    // Receives the same processCallback instance that is handed to the ViewModel
                    // below.
                    val processHandle = DepositLimitsHandle(
                        flowCallback = processCallback,
                        httpClientBuilder = httpClientBuilder,
                        gsonBuilder = gsonBuilder,
                        loadBalancerHolder = loadBalancerHolder,
                        sessionProxy = sessionProxy,
                        clock = clock,
                        deviceInfo = deviceInfo,
                        context = context,
                        processBundleKeeper = processBundleKeeper,
                        autoStart = false
                    )

                    // Arguments are positional, so their order must match the ViewModel
                    // constructor's parameter order.
                    DepositLimitsOrchestratorViewModel(
                        scopeProvider,
                        schedulerProvider,
                        processHandle,
                        processCallback,
                        profileUpdater,
                        profileWatcher
                    )
                }
            )
        ).get(DepositLimitsOrchestratorViewModel::class.java)
    }

    /**
     * Returns a fresh callback on each call; no instance is cached in the module.
     */
    private fun createFlowCallback() =
        DepositLimitsFlowCallback()
}
