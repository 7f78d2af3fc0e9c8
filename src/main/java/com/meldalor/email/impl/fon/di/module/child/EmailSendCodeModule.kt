/*
 * Provides the view model behind the send-code screen from the shared orchestrator, the
 * child-fragment scopes provider and footer delegate, and the scheduler provider. It is kept in
 * the fragment's ViewModel store, so it survives configuration changes.
 */
package com.meldalor.email.impl.fon.di.module.child

import androidx.lifecycle.ViewModelProviders

import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.di.scopes.PerChildFragment
import com.meldalor.core.commons.ui.viewmodel.factory.SimpleViewModelFactory
import com.meldalor.email.impl.fon.ui.view.EmailSendCodeFragment
import com.meldalor.email.impl.fon.ui.viewmodel.EmailSendCodeViewModel
import com.meldalor.email.impl.fon.ui.viewmodel.IEmailSendCodeViewModel
import com.meldalor.email.impl.fon.ui.viewmodel.orchestrator.IEmailOrchestratorViewModel
import com.meldalor.footer.api.ui.IFooterVMDelegate

import dagger.Module
import dagger.Provides

import javax.inject.Named

@Module
internal class EmailSendCodeModule {

    /**
     * Scoped per child fragment, so Dagger reuses the result within one component. The named
     * qualifiers select the child-fragment variants.
     */
    @PerChildFragment
    @Provides
    fun provideSendSmsCodeViewModel(
            fragment: EmailSendCodeFragment,
            orchestrator: IEmailOrchestratorViewModel,
            @Named("child_fragment_scopes_provider") scopeProvider: IScopesProvider,
            schedulerProvider: ISchedulerProvider,
            @Named("child_fragment_footer_provider") footerVMDelegate: IFooterVMDelegate
    ): IEmailSendCodeViewModel {
        return ViewModelProviders.of(
                fragment,
                SimpleViewModelFactory(
                        SimpleViewModelFactory.Provider(EmailSendCodeViewModel::class.java) {
                            // Invoked only when no instance of this class is stored for the
                            // fragment yet; otherwise the stored one is returned.
                            EmailSendCodeViewModel(scopeProvider, schedulerProvider, orchestrator, footerVMDelegate)
                        }
                )
        )[EmailSendCodeViewModel::class.java]
    }
}
