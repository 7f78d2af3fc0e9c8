/*
 * Provides the view model for the new-password step. It combines the parent orchestrator, the
 * child scopes provider, the scheduler provider and the child footer delegate. The view model is
 * stored in the step fragment's ViewModelStore and cached per child component by
 * @PerChildFragment.
 */
package com.meldalor.passwordrecovery.impl.fon.di.module.child

import androidx.lifecycle.ViewModelProviders

import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.di.scopes.PerChildFragment
import com.meldalor.core.commons.ui.viewmodel.factory.SimpleViewModelFactory
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.passwordrecovery.impl.fon.ui.view.PasswordRecoveryNewPassFragment
import com.meldalor.passwordrecovery.impl.fon.ui.viewmodel.IPasswordRecoveryNewPassViewModel
import com.meldalor.passwordrecovery.impl.fon.ui.viewmodel.PasswordRecoveryNewPassViewModel
import com.meldalor.passwordrecovery.impl.fon.ui.viewmodel.orchestrator.IPasswordRecoveryOrchestratorViewModel

import dagger.Module
import dagger.Provides

import javax.inject.Named

@Module
class PasswordRecoveryNewPassModule {

    /**
     * The result is cached per child component. A rebuilt component still gets the stored instance
     * back from the fragment's ViewModelStore.
     */
    @PerChildFragment
    @Provides
    fun provideSendSmsCodeViewModel(
        fragment: PasswordRecoveryNewPassFragment,
        orchestrator: IPasswordRecoveryOrchestratorViewModel,
        @Named("child_fragment_scopes_provider") scopeProvider: IScopesProvider,
        schedulerProvider: ISchedulerProvider,
        @Named("child_fragment_footer_provider") footerVMDelegate: IFooterVMDelegate
    ): IPasswordRecoveryNewPassViewModel {
        // This creator is called only when the fragment's store has no
        // PasswordRecoveryNewPassViewModel yet.
        val viewModelCreator: () -> PasswordRecoveryNewPassViewModel = {
            PasswordRecoveryNewPassViewModel(
                scopeProvider,
                schedulerProvider,
                orchestrator,
                footerVMDelegate
            )
        }
        // Keyed by this step's fragment, so the view model is dropped with that fragment, not with
        // the orchestrator.
        return ViewModelProviders.of(
            fragment,
            SimpleViewModelFactory(
                SimpleViewModelFactory.Provider(
                    PasswordRecoveryNewPassViewModel::class.java,
                    viewModelCreator
                )
            )
        ).get(PasswordRecoveryNewPassViewModel::class.java)
    }
}
