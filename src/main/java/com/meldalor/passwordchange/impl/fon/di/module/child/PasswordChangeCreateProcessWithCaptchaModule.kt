/*
 * Binds the captcha variant of the create-process view model, scoped per child fragment. It is
 * fetched from the child fragment's ViewModelStore, or created with the orchestrator bound by the
 * parent module, the child-scoped scopes provider and footer delegate, and the fragment's payload.
 */
package com.meldalor.passwordchange.impl.fon.di.module.child

import androidx.lifecycle.ViewModelProviders
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.di.scopes.PerChildFragment
import com.meldalor.core.commons.ui.viewmodel.factory.SimpleViewModelFactory
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.passwordchange.impl.fon.ui.view.PasswordChangeCreateProcessWithCaptchaFragment
import com.meldalor.passwordchange.impl.fon.ui.viewmodel.IPasswordChangeCreateProcessWithCaptchaViewModel
import com.meldalor.passwordchange.impl.fon.ui.viewmodel.PasswordChangeCreateProcessWithCaptchaViewModel
import com.meldalor.passwordchange.impl.fon.ui.viewmodel.orchestrator.IPasswordChangeOrchestratorViewModel
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class PasswordChangeCreateProcessWithCaptchaModule {

    @PerChildFragment
    @Provides
    fun provideCreateProcessWithCaptchaViewModel(
            fragment: PasswordChangeCreateProcessWithCaptchaFragment,
            orchestrator: IPasswordChangeOrchestratorViewModel,
            @Named("child_fragment_scopes_provider") scopeProvider: IScopesProvider,
            schedulerProvider: ISchedulerProvider,
            @Named("child_fragment_footer_provider") footerVMDelegate: IFooterVMDelegate
    ): IPasswordChangeCreateProcessWithCaptchaViewModel {
        return ViewModelProviders
                .of(fragment, SimpleViewModelFactory(SimpleViewModelFactory.Provider(PasswordChangeCreateProcessWithCaptchaViewModel::class.java) {
                    // The footer delegate is passed before the payload. The payload is read from
                    // the fragment only when this lambda builds a new instance; a stored view
                    // model keeps the payload it was created with.
                    PasswordChangeCreateProcessWithCaptchaViewModel(
                            scopeProvider,
                            schedulerProvider,

                            orchestrator,

                            footerVMDelegate,

                            fragment.payload
                    )
                }))
                .get(PasswordChangeCreateProcessWithCaptchaViewModel::class.java)
    }

}
