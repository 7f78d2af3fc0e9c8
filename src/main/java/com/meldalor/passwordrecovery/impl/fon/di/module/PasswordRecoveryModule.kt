/*
 * Wires the password recovery flow for Dagger. It supplies the orchestrator view model, attached
 * to the orchestrator fragment, and declares the three child components for the create-process,
 * send-code and new-password steps. The view model provider runs a deferred creator lambda only
 * when the fragment's ViewModelStore has no instance yet. It builds a PasswordRecoveryHandle and a
 * flow callback and passes the callback to both the handle and the view model. The fragment
 * provider narrows the graph's plain Fragment to the orchestrator type that this lookup needs.
 */
package com.meldalor.passwordrecovery.impl.fon.di.module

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
import com.meldalor.passwordrecovery.commons.domain.handle.PasswordRecoveryHandle
import com.meldalor.passwordrecovery.impl.fon.di.component.child.PasswordRecoveryCreateProcessComponent
import com.meldalor.passwordrecovery.impl.fon.di.component.child.PasswordRecoveryNewPassComponent
import com.meldalor.passwordrecovery.impl.fon.di.component.child.PasswordRecoverySendCodeComponent
import com.meldalor.passwordrecovery.impl.fon.ui.view.orchestrator.PasswordRecoveryOrchestratorFragment
import com.meldalor.passwordrecovery.impl.fon.ui.viewmodel.orchestrator.IPasswordRecoveryOrchestratorViewModel
import com.meldalor.passwordrecovery.impl.fon.ui.viewmodel.orchestrator.PasswordRecoveryFlowCallback
import com.meldalor.passwordrecovery.impl.fon.ui.viewmodel.orchestrator.PasswordRecoveryOrchestratorViewModel
import com.meldalor.process.commons.ProcessBundleKeeper
import com.google.gson.GsonBuilder

import dagger.Module
import dagger.Provides

import javax.inject.Named

import okhttp3.OkHttpClient

/**
 * Listing the subcomponents here lets a graph that installs this module create the step
 * components, and their modules can then inject IPasswordRecoveryOrchestratorViewModel from this
 * parent graph.
 */
@Module(
    subcomponents = [
        PasswordRecoveryCreateProcessComponent::class,
        PasswordRecoverySendCodeComponent::class,
        PasswordRecoveryNewPassComponent::class
    ]
)
class PasswordRecoveryModule {

    /**
     * This provider has no scope, so each injection calls it again, but each call looks up the
     * same fragment's ViewModelStore, so every child step receives the one stored orchestrator
     * instance.
     */
    @Provides
    fun provideOrchestratorViewModel(
        fragment: PasswordRecoveryOrchestratorFragment,
        @Named("fragment_scopes_provider") scopeProvider: IScopesProvider,
        schedulerProvider: ISchedulerProvider,
        httpClientBuilder: OkHttpClient.Builder,
        gsonBuilder: GsonBuilder,
        loadBalancerHolder: LoadBalancerHolder,
        sessionUpdater: ISessionController.Updater,
        sessionProxy: ISessionNetworkingProxy,
        clock: IClock,
        deviceInfo: IDeviceInfo,
        context: Context
    ): IPasswordRecoveryOrchestratorViewModel {
        // The same callback object goes to both the handle and the view model, so they share one
        // callback. When a stored view model already exists, the lambda never runs and this new
        // callback goes unused.
        val callback = createFlowCallback()
        // This body runs only on first creation for the fragment. requireContext() throws if the
        // fragment is not attached at that moment. The process bundle keeper is keyed by the
        // handle's simple class name.
        val viewModelCreator: () -> PasswordRecoveryOrchestratorViewModel = {
            val processBundleKeeper = ProcessBundleKeeper(fragment.requireContext(), PasswordRecoveryHandle::class.java.simpleName)
            val handle = PasswordRecoveryHandle(
                callback,
                httpClientBuilder,
                gsonBuilder,
                loadBalancerHolder,
                sessionProxy,
                clock,
                deviceInfo,
                context,
                processBundleKeeper,
                false
            )
            PasswordRecoveryOrchestratorViewModel(scopeProvider, schedulerProvider, callback, handle, sessionUpdater)
        }
        // get() returns the concrete PasswordRecoveryOrchestratorViewModel, which is returned
        // through the interface type.
        return ViewModelProviders.of(
            fragment,
            SimpleViewModelFactory(
                SimpleViewModelFactory.Provider(
                    PasswordRecoveryOrchestratorViewModel::class.java,
                    viewModelCreator
                )
            )
        ).get(PasswordRecoveryOrchestratorViewModel::class.java)
    }

    private fun createFlowCallback(): PasswordRecoveryFlowCallback {
        return PasswordRecoveryFlowCallback()
    }

    /**
     * Turns the graph's plain Fragment binding into the concrete orchestrator fragment that
     * provideOrchestratorViewModel scopes its view model to.
     */
    @Provides
    fun providePasswordRecoveryOrchestratorFragment(fragment: Fragment): PasswordRecoveryOrchestratorFragment {
        // A wrong fragment type fails at injection with a ClassCastException that names both the
        // expected and the actual class.
        return fragment as? PasswordRecoveryOrchestratorFragment
            ?: throw ClassCastException("${PasswordRecoveryOrchestratorFragment::class.java.canonicalName} expected but was ${fragment.javaClass.canonicalName}")
    }
}
