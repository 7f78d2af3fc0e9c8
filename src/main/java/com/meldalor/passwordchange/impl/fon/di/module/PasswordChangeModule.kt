/*
 * Provides the Dagger bindings for the password-change orchestrator screen. It narrows the host
 * Fragment to PasswordChangeOrchestratorFragment and uses that fragment to fetch or build the
 * orchestrator view model. That view model and a PasswordChangeHandle are wired through one shared
 * PasswordChangeFlowCallback. The four child components listed on the module are Dagger
 * subcomponents, so their modules can inject the IPasswordChangeOrchestratorViewModel bound here
 * along with the parent's other bindings.
 */
package com.meldalor.passwordchange.impl.fon.di.module

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.ui.viewmodel.factory.SimpleViewModelFactory
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.passwordchange.commons.domain.handle.PasswordChangeHandle
import com.meldalor.passwordchange.impl.fon.di.component.child.PasswordChangeCreateProcessComponent
import com.meldalor.passwordchange.impl.fon.di.component.child.PasswordChangeCreateProcessWithCaptchaComponent
import com.meldalor.passwordchange.impl.fon.di.component.child.PasswordChangeEnterCodeComponent
import com.meldalor.passwordchange.impl.fon.di.component.child.PasswordChangeEnterNewPasswordComponent
import com.meldalor.passwordchange.impl.fon.ui.view.orchestrator.PasswordChangeOrchestratorFragment
import com.meldalor.passwordchange.impl.fon.ui.viewmodel.orchestrator.IPasswordChangeOrchestratorViewModel
import com.meldalor.passwordchange.impl.fon.ui.viewmodel.orchestrator.PasswordChangeFlowCallback
import com.meldalor.passwordchange.impl.fon.ui.viewmodel.orchestrator.PasswordChangeOrchestratorViewModel
import com.meldalor.process.commons.ProcessBundleKeeper
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import javax.inject.Named
import okhttp3.OkHttpClient

/**
 * Declaring these as subcomponents lets each child fragment's graph reuse this module's bindings.
 * Most importantly, every child module injects the orchestrator view model as a constructor
 * argument for its own view model.
 */
@Module(
        subcomponents = [
            // Child fragments
            PasswordChangeCreateProcessComponent::class,
            PasswordChangeCreateProcessWithCaptchaComponent::class,
            PasswordChangeEnterCodeComponent::class,
            PasswordChangeEnterNewPasswordComponent::class
        ]
)
class PasswordChangeModule {

    /**
     * This binding has no scope, so Dagger runs it on each injection. ViewModelProviders keys the
     * instance by class in the fragment's ViewModelStore, so repeated calls for the same fragment
     * return the stored view model. The factory is asked to create one only when the store holds
     * none, so the arguments below are used only that first time.
     */
    @Provides
    fun provideOrchestratorViewModel(
            fragment: PasswordChangeOrchestratorFragment,
            @Named("fragment_scopes_provider") scopeProvider: IScopesProvider,
            schedulerProvider: ISchedulerProvider,

            httpClientBuilder: OkHttpClient.Builder,
            gsonBuilder: GsonBuilder,

            loadBalancerHolder: LoadBalancerHolder,

            sessionController: ISessionController,
            sessionProxy: ISessionNetworkingProxy,

            clock: IClock,
            deviceInfo: IDeviceInfo,

            context: Context
    ): IPasswordChangeOrchestratorViewModel {
        // The factory lambda captures this one object, so the handle and the view model it builds
        // both receive the same callback instance.
        val cllbk = PasswordChangeFlowCallback()

        return ViewModelProviders
                .of(fragment, SimpleViewModelFactory(SimpleViewModelFactory.Provider(PasswordChangeOrchestratorViewModel::class.java) {
                    // requireContext() throws IllegalStateException if the fragment is not
                    // attached when the lambda runs. The keeper is named with the handle class's
                    // simple name, while the separately injected context is passed as its own
                    // argument.
                    val handle = PasswordChangeHandle(
                            cllbk,

                            httpClientBuilder,
                            gsonBuilder,

                            loadBalancerHolder,

                            sessionProxy,

                            clock,
                            deviceInfo,

                            context,

                            ProcessBundleKeeper(fragment.requireContext(), PasswordChangeHandle::class.java.simpleName),

                            false)

                    // Read inside the lambda, so the payload is the fragment's value at the moment
                    // the view model is built, not when this method is called.
                    val payload = fragment.payload

                    PasswordChangeOrchestratorViewModel(
                            scopeProvider,
                            schedulerProvider,

                            payload,

                            handle,

                            cllbk,

                            sessionController.updater)
                }))
                .get(PasswordChangeOrchestratorViewModel::class.java)
    }

    @Provides
    fun providePasswordChangeOrchestratorFragment(fragment: Fragment): PasswordChangeOrchestratorFragment {
        // Fails fast instead of returning null, naming both the expected and the actual canonical
        // class, for example when this module is installed for a different fragment type.
        return fragment as? PasswordChangeOrchestratorFragment ?:
        throw ClassCastException("${PasswordChangeOrchestratorFragment::class.java.canonicalName} expected but was ${fragment.javaClass.canonicalName}")

    }

}
