/*
 * Provides the view model for the create-process step of password recovery. Its view model is
 * built from a new CaptchaFetcher, made from the shared network, session and clock dependencies,
 * and from the parent orchestrator, the child scopes provider, the footer delegate and the
 * recovery types allowed by the config. The result is stored in the child fragment's
 * ViewModelStore, so it outlives fragment recreation. @PerChildFragment also caches it inside one
 * child component.
 */
package com.meldalor.passwordrecovery.impl.fon.di.module.child

import androidx.lifecycle.ViewModelProviders

import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.di.scopes.PerChildFragment
import com.meldalor.core.commons.ui.viewmodel.factory.SimpleViewModelFactory
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.passwordrecovery.commons.ui.view.data.PasswordRecoveryConfig
import com.meldalor.passwordrecovery.impl.fon.ui.view.PasswordRecoveryCreateProcessFragment
import com.meldalor.passwordrecovery.impl.fon.ui.viewmodel.IPasswordRecoveryCreateProcessViewModel
import com.meldalor.passwordrecovery.impl.fon.ui.viewmodel.PasswordRecoveryCreateProcessViewModel
import com.meldalor.passwordrecovery.impl.fon.ui.viewmodel.orchestrator.IPasswordRecoveryOrchestratorViewModel
import com.google.gson.GsonBuilder

import com.meldalor.process.commons.domain.captcha.CaptchaFetcher
import dagger.Module
import dagger.Provides

import javax.inject.Named

import okhttp3.OkHttpClient

@Module
class PasswordRecoveryCreateProcessModule {

    /**
     * Within one child component this runs once, and later injections reuse that result.
     */
    @PerChildFragment
    @Provides
    fun provideCreateProcessViewModel(
        httpClientBuilder: OkHttpClient.Builder,
        gsonBuilder: GsonBuilder,
        loadBalancerHolder: LoadBalancerHolder,
        sessionProxy: ISessionNetworkingProxy,
        clock: IClock,
        fragment: PasswordRecoveryCreateProcessFragment,
        orchestrator: IPasswordRecoveryOrchestratorViewModel,
        @Named("child_fragment_scopes_provider") scopeProvider: IScopesProvider,
        schedulerProvider: ISchedulerProvider,
        recoveryConfig: PasswordRecoveryConfig,
        @Named("child_fragment_footer_provider") footerVMDelegate: IFooterVMDelegate
    ): IPasswordRecoveryCreateProcessViewModel {
        // The CaptchaFetcher is created and availableRecoveryTypes is read only when a new view
        // model is built, not when a stored one is reused.
        val viewModelCreator: () -> PasswordRecoveryCreateProcessViewModel = {
            PasswordRecoveryCreateProcessViewModel(
                scopeProvider,
                schedulerProvider,
                CaptchaFetcher(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock),
                orchestrator,
                recoveryConfig.availableRecoveryTypes,
                footerVMDelegate
            )
        }
        // The lookup is keyed by the child fragment, so this view model belongs to that step,
        // while the orchestrator passed in lives in the parent fragment's store.
        return ViewModelProviders.of(
            fragment,
            SimpleViewModelFactory(
                SimpleViewModelFactory.Provider(
                    PasswordRecoveryCreateProcessViewModel::class.java,
                    viewModelCreator
                )
            )
        ).get(PasswordRecoveryCreateProcessViewModel::class.java)
    }
}
