/*
 * Binds the create-process child screen's view model for Dagger. It fetches the view model from
 * the child fragment's own ViewModelStore, or builds one from the parent orchestrator, the
 * child-scoped scopes provider, the scheduler provider, the fragment's payload and the footer
 * delegate.
 */
package com.meldalor.passwordchange.impl.fon.di.module.child

import androidx.lifecycle.ViewModelProviders
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.di.scopes.PerChildFragment
import com.meldalor.core.commons.ui.viewmodel.factory.SimpleViewModelFactory
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.passwordchange.impl.fon.ui.view.PasswordChangeCreateProcessFragment
import com.meldalor.passwordchange.impl.fon.ui.viewmodel.IPasswordChangeCreateProcessViewModel
import com.meldalor.passwordchange.impl.fon.ui.viewmodel.PasswordChangeCreateProcessViewModel
import com.meldalor.passwordchange.impl.fon.ui.viewmodel.orchestrator.IPasswordChangeOrchestratorViewModel
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class PasswordChangeCreateProcessModule {

    @PerChildFragment
    @Provides
    fun provideCreateProcessViewModel(
            fragment: PasswordChangeCreateProcessFragment,
            orchestrator: IPasswordChangeOrchestratorViewModel,
            @Named("child_fragment_scopes_provider") scopeProvider: IScopesProvider,
            schedulerProvider: ISchedulerProvider,
            @Named("child_fragment_footer_provider") footerVMDelegate: IFooterVMDelegate
    ): IPasswordChangeCreateProcessViewModel {
        return ViewModelProviders
                .of(fragment, SimpleViewModelFactory(SimpleViewModelFactory.Provider(PasswordChangeCreateProcessViewModel::class.java) {
                    // Arguments are positional: here the payload comes before the footer delegate,
                    // the reverse of the captcha and new-password view models.
                    PasswordChangeCreateProcessViewModel(
                            scopeProvider,
                            schedulerProvider,

                            orchestrator,

                            fragment.payload,

                            footerVMDelegate
                    )
                }))
                .get(PasswordChangeCreateProcessViewModel::class.java)
    }

}
