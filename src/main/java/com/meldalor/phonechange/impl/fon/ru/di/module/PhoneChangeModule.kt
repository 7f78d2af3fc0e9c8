/*
 * Provides the phone-change orchestrator view model and declares the three child subcomponents
 * through which the flow's fragments are injected. A generic Fragment from the graph is narrowed
 * to PhoneChangeOrchestratorFragment, which then owns the view model. The factory lambda builds
 * PhoneChangeOrchestratorViewModel together with a TsupisPhoneNumberChangeHandle, and both receive
 * the same PhoneChangeFlowCallback instance.
 */
package com.meldalor.phonechange.impl.fon.ru.di.module

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.ui.viewmodel.factory.SimpleViewModelFactory
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.phonechange.api.domain.uc.IGetCpsDifferentPhoneInfoUC
import com.meldalor.phonechange.commons.fon.domain.handle.TsupisPhoneNumberChangeHandle
import com.meldalor.phonechange.impl.fon.ru.di.component.child.PhoneChangeCreateProcessComponent
import com.meldalor.phonechange.impl.fon.ru.di.component.child.PhoneChangeCreateProcessWithCaptchaComponent
import com.meldalor.phonechange.impl.fon.ru.di.component.child.PhoneChangeSendSmsCodeComponent
import com.meldalor.phonechange.impl.fon.ru.ui.view.orchestrator.PhoneChangeOrchestratorFragment
import com.meldalor.phonechange.impl.fon.ru.ui.viewmodel.orchestrator.IPhoneChangeOrchestratorViewModel
import com.meldalor.phonechange.impl.fon.ru.ui.viewmodel.orchestrator.PhoneChangeFlowCallback
import com.meldalor.phonechange.impl.fon.ru.ui.viewmodel.orchestrator.PhoneChangeOrchestratorViewModel
import com.meldalor.process.commons.ProcessBundleKeeper
import com.google.gson.GsonBuilder

import dagger.Module
import dagger.Provides

import javax.inject.Named

import okhttp3.OkHttpClient

@Module(subcomponents = [
    PhoneChangeCreateProcessComponent::class,
    PhoneChangeCreateProcessWithCaptchaComponent::class,
    PhoneChangeSendSmsCodeComponent::class
])
internal class PhoneChangeModule {

    @Provides
    fun provideOrchestratorViewModel(
        fragment: PhoneChangeOrchestratorFragment,
        profileWatcher: IProfileController.Watcher,
        profileUpdater: IProfileController.Updater,
        getCpsDialogInfoUC: IGetCpsDifferentPhoneInfoUC,
        sessionUpdater: ISessionController.Updater,
        @Named("fragment_scopes_provider") scopeProvider: IScopesProvider,
        schedulerProvider: ISchedulerProvider,
        httpClientBuilder: OkHttpClient.Builder,
        gsonBuilder: GsonBuilder,
        loadBalancerHolder: LoadBalancerHolder,
        sessionProxy: ISessionNetworkingProxy,
        clock: IClock,
        deviceInfo: IDeviceInfo,
        context: Context
    ): IPhoneChangeOrchestratorViewModel {
        // The callback is created once per provide call and passed to both the view model and the
        // handle, so the two share one object. If a view model already exists, this instance goes
        // unused.
        val flowCallback = createFlowCallback()

        // The model is stored in the fragment's ViewModelStore, so the factory lambda runs only
        // when none is stored yet. After a configuration change, the existing model is returned
        // and the arguments injected into this call are ignored.
        return ViewModelProviders.of(
            fragment,
            SimpleViewModelFactory {
                // The ProcessBundleKeeper is built from fragment.requireContext(), which throws if
                // the fragment is not attached when the factory runs.
                PhoneChangeOrchestratorViewModel(
                    scopeProvider,
                    schedulerProvider,
                    flowCallback,
                    TsupisPhoneNumberChangeHandle(
                        flowCallback,
                        httpClientBuilder,
                        gsonBuilder,
                        loadBalancerHolder,
                        sessionProxy,
                        clock,
                        deviceInfo,
                        context,
                        ProcessBundleKeeper(fragment.requireContext(), "TsupisPhoneNumberChangeHandle"),
                        false
                    ),
                    profileUpdater,
                    profileWatcher,
                    getCpsDialogInfoUC,
                    sessionUpdater
                )
            }
        ).get(PhoneChangeOrchestratorViewModel::class.java)

    }

    private fun createFlowCallback() = PhoneChangeFlowCallback()

    /**
     * Turns the Fragment bound in the graph into the orchestrator type. The as? cast yields null
     * for any other class, and a ClassCastException is then thrown naming both the expected and
     * the actual class.
     */
    @Provides
    fun providePhoneChangeOrchestratorFragment(fragment: Fragment): PhoneChangeOrchestratorFragment {
        val typedFragment = fragment as? PhoneChangeOrchestratorFragment
        if (typedFragment == null) {
            throw ClassCastException("${PhoneChangeOrchestratorFragment::class.java.canonicalName} expected but was ${fragment.javaClass.canonicalName}")
        }

        return typedFragment
    }
}
