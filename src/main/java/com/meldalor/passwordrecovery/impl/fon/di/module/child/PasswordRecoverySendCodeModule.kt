/*
 * Provides the view model for the send-code step of password recovery. It combines the parent
 * orchestrator, the child scopes and scheduler providers, the analytics controller and the child
 * footer delegate. The instance lives in the step fragment's ViewModelStore, so it outlives
 * recreation. @PerChildFragment reuses it within one child component.
 */
package com.meldalor.passwordrecovery.impl.fon.di.module.child

import androidx.lifecycle.ViewModelProviders

import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.di.scopes.PerChildFragment
import com.meldalor.core.commons.ui.viewmodel.factory.SimpleViewModelFactory
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.passwordrecovery.impl.fon.ui.view.PasswordRecoverySendCodeFragment
import com.meldalor.passwordrecovery.impl.fon.ui.viewmodel.IPasswordRecoverySendCodeViewModel
import com.meldalor.passwordrecovery.impl.fon.ui.viewmodel.PasswordRecoverySendCodeViewModel
import com.meldalor.passwordrecovery.impl.fon.ui.viewmodel.orchestrator.IPasswordRecoveryOrchestratorViewModel

import dagger.Module
import dagger.Provides

import javax.inject.Named

@Module
class PasswordRecoverySendCodeModule {

    /**
     * Scoped per child component, so repeated injections in one component get this single result.
     */
    @PerChildFragment
    @Provides
    fun provideSendSmsCodeViewModel(
        fragment: PasswordRecoverySendCodeFragment,
        orchestrator: IPasswordRecoveryOrchestratorViewModel,
        @Named("child_fragment_scopes_provider") scopeProvider: IScopesProvider,
        schedulerProvider: ISchedulerProvider,
        analyticsController: IAnalyticsController,
        @Named("child_fragment_footer_provider") footerVMDelegate: IFooterVMDelegate
    ): IPasswordRecoverySendCodeViewModel {
        // This creator runs only when the send-code fragment's store lacks an instance, so the
        // dependencies it captures are those in place at first creation.
        val viewModelCreator: () -> PasswordRecoverySendCodeViewModel = {
            PasswordRecoverySendCodeViewModel(
                scopeProvider,
                schedulerProvider,
                orchestrator,
                analyticsController,
                footerVMDelegate
            )
        }
        // The lookup uses the step fragment as owner, while the orchestrator it holds stays shared
        // through the parent fragment's store.
        return ViewModelProviders.of(
            fragment,
            SimpleViewModelFactory(
                SimpleViewModelFactory.Provider(
                    PasswordRecoverySendCodeViewModel::class.java,
                    viewModelCreator
                )
            )
        ).get(PasswordRecoverySendCodeViewModel::class.java)
    }
}
