/*
 * Supplies the email orchestrator fragment and its view model to the enclosing Dagger graph, and
 * declares the three child subcomponents so their builders can be bound into the fragment injector
 * map. The fragment provider narrows the generic Fragment to the orchestrator type, and the view
 * model provider hands that fragment to ViewModelProviders. ViewModelProviders builds
 * EmailOrchestratorViewModel only when the fragment's store has none and otherwise returns the
 * stored instance. In that case, the callback created for the call goes unused.
 */
package com.meldalor.email.impl.fon.di.module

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
import com.meldalor.email.impl.fon.di.component.child.EmailCreateProcessComponent
import com.meldalor.email.impl.fon.di.component.child.EmailCreateProcessWithCaptchaComponent
import com.meldalor.email.impl.fon.di.component.child.EmailSendCodeComponent
import com.meldalor.email.impl.fon.domain.handle.EmailHandle
import com.meldalor.email.impl.fon.ui.view.orchestrator.EmailOrchestratorFragment
import com.meldalor.email.impl.fon.ui.viewmodel.orchestrator.EmailFlowCallback
import com.meldalor.email.impl.fon.ui.viewmodel.orchestrator.EmailOrchestratorViewModel
import com.meldalor.email.impl.fon.ui.viewmodel.orchestrator.IEmailOrchestratorViewModel
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.process.commons.ProcessBundleKeeper
import com.google.gson.GsonBuilder

import dagger.Module
import dagger.Provides

import javax.inject.Named

import okhttp3.OkHttpClient

/**
 * Declaring the subcomponents here makes their Builder types injectable in any component that
 * installs this module.
 */
@Module(subcomponents = [
    EmailCreateProcessComponent::class,
    EmailCreateProcessWithCaptchaComponent::class,
    EmailSendCodeComponent::class])
internal class EmailChangeModule {

    /**
     * Fails fast with a ClassCastException that names both classes when the bound Fragment is some
     * other type, instead of letting the safe cast yield null.
     */
    @Provides
    fun provideEmailChangeOrchestratorFragment(
        fragment: Fragment
    ): EmailOrchestratorFragment =
        fragment as? EmailOrchestratorFragment ?: throw ClassCastException(EmailOrchestratorFragment::class.java.canonicalName + " expected but was " + fragment.javaClass.canonicalName)

    @Provides
    fun provideOrchestratorViewModel(
        fragment: EmailOrchestratorFragment,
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
    ): IEmailOrchestratorViewModel {
        // Created outside the factory lambda so the same instance reaches both EmailHandle and the
        // view model.
        val callback = createFlowCallback()
        return ViewModelProviders.of(
            fragment,
            SimpleViewModelFactory(SimpleViewModelFactory.Provider(
                EmailOrchestratorViewModel::class.java,
                {
                    // Keyed by EmailHandle's simple class name and built from the fragment's
                    // context, so requireContext throws if the fragment is not attached when the
                    // view model is first created.
                    val processBundleKeeper = ProcessBundleKeeper(fragment.requireContext(), EmailHandle::class.java.simpleName)
                    val handle = EmailHandle(callback,
                        httpClientBuilder,
                        gsonBuilder,
                        loadBalancerHolder,
                        sessionProxy,
                        clock,
                        deviceInfo,
                        context,
                        processBundleKeeper,
                        false)
                    EmailOrchestratorViewModel(scopeProvider,
                        schedulerProvider,
                        callback,
                        handle,
                        profileUpdater,
                        profileWatcher)
                })
            )
        ).get(EmailOrchestratorViewModel::class.java)
    }

    private fun createFlowCallback(): EmailFlowCallback = EmailFlowCallback()
}
