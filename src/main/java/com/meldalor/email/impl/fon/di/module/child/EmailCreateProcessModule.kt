/*
 * Provides the create-process screen's view model. It is built from the shared orchestrator, the
 * child-fragment scopes and footer bindings and the scheduler provider, and kept in the fragment's
 * ViewModel store.
 */
package com.meldalor.email.impl.fon.di.module.child

import androidx.lifecycle.ViewModelProviders

import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.di.scopes.PerChildFragment
import com.meldalor.core.commons.ui.viewmodel.factory.SimpleViewModelFactory
import com.meldalor.email.impl.fon.ui.view.EmailCreateProcessFragment
import com.meldalor.email.impl.fon.ui.viewmodel.EmailCreateProcessViewModel
import com.meldalor.email.impl.fon.ui.viewmodel.IEmailCreateProcessViewModel
import com.meldalor.email.impl.fon.ui.viewmodel.orchestrator.IEmailOrchestratorViewModel
import com.meldalor.footer.api.ui.IFooterVMDelegate

import dagger.Module
import dagger.Provides

import javax.inject.Named

@Module
internal class EmailCreateProcessModule {

    /**
     * The per-child-fragment scope gives one result per such component. The named qualifiers pick
     * the child-fragment scopes provider and footer delegate.
     */
    @PerChildFragment
    @Provides
    fun provideCreateProcessViewModel(
            fragment: EmailCreateProcessFragment,
            orchestrator: IEmailOrchestratorViewModel,
            @Named("child_fragment_scopes_provider") scopeProvider: IScopesProvider,
            schedulerProvider: ISchedulerProvider,
            @Named("child_fragment_footer_provider") footerVMDelegate: IFooterVMDelegate
    ): IEmailCreateProcessViewModel {
        return ViewModelProviders.of(
                fragment,
                SimpleViewModelFactory(
                        SimpleViewModelFactory.Provider(EmailCreateProcessViewModel::class.java) {
                            // Runs only when the fragment's store holds no instance under this
                            // class. A stored instance is returned as it is, keeping the
                            // dependencies it was built with, and is exposed through the interface
                            // type.
                            EmailCreateProcessViewModel(scopeProvider, schedulerProvider, orchestrator, footerVMDelegate)
                        }
                )
        )[EmailCreateProcessViewModel::class.java]
    }
}
