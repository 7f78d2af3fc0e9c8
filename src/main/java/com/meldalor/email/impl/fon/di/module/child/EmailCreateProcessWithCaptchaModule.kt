/*
 * Provides the view model for the captcha variant of the create-process screen. It is wired to the
 * shared orchestrator, the child-fragment scopes provider and the scheduler provider, and unlike
 * the plain create-process module it takes no footer delegate.
 */
package com.meldalor.email.impl.fon.di.module.child

import androidx.lifecycle.ViewModelProviders

import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.di.scopes.PerChildFragment
import com.meldalor.core.commons.ui.viewmodel.factory.SimpleViewModelFactory
import com.meldalor.email.impl.fon.ui.view.EmailCreateProcessWithCaptchaFragment
import com.meldalor.email.impl.fon.ui.viewmodel.EmailCreateProcessWithCaptchaViewModel
import com.meldalor.email.impl.fon.ui.viewmodel.IEmailCreateProcessWithCaptchaViewModel
import com.meldalor.email.impl.fon.ui.viewmodel.orchestrator.IEmailOrchestratorViewModel

import dagger.Module
import dagger.Provides

import javax.inject.Named

@Module
internal class EmailCreateProcessWithCaptchaModule {

    /**
     * One instance per child-fragment component. Only the scopes provider is qualified by name;
     * the scheduler provider comes from the unqualified binding.
     */
    @PerChildFragment
    @Provides
    fun provideCreateProcessWithCaptchaViewModel(
            fragment: EmailCreateProcessWithCaptchaFragment,
            orchestrator: IEmailOrchestratorViewModel,
            @Named("child_fragment_scopes_provider") scopeProvider: IScopesProvider,
            schedulerProvider: ISchedulerProvider
    ): IEmailCreateProcessWithCaptchaViewModel {
        return ViewModelProviders.of(
                fragment,
                SimpleViewModelFactory(
                        SimpleViewModelFactory.Provider(EmailCreateProcessWithCaptchaViewModel::class.java) {
                            // Called only if the fragment's ViewModel store lacks this class, so a
                            // recreated fragment gets back the earlier instance.
                            EmailCreateProcessWithCaptchaViewModel(scopeProvider, schedulerProvider, orchestrator)
                        }
                )
        )[EmailCreateProcessWithCaptchaViewModel::class.java]
    }
}
