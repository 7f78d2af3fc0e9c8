/*
 * Binds the new-password child screen's view model, scoped per child fragment. It is fetched from
 * or created in that fragment's ViewModelStore, with the parent orchestrator, the child-scoped
 * scopes provider, the scheduler provider, the footer delegate and the fragment's payload as
 * inputs.
 */
package com.meldalor.passwordchange.impl.fon.di.module.child

import androidx.lifecycle.ViewModelProviders
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.di.scopes.PerChildFragment
import com.meldalor.core.commons.ui.viewmodel.factory.SimpleViewModelFactory
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.passwordchange.impl.fon.ui.view.PasswordChangeEnterNewPasswordFragment
import com.meldalor.passwordchange.impl.fon.ui.viewmodel.IPasswordChangeEnterNewPasswordViewModel
import com.meldalor.passwordchange.impl.fon.ui.viewmodel.PasswordChangeEnterNewPasswordViewModel
import com.meldalor.passwordchange.impl.fon.ui.viewmodel.orchestrator.IPasswordChangeOrchestratorViewModel
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class PasswordChangeEnterNewPasswordModule {

    /**
     * The view model is keyed in the child fragment's own store, not the orchestrator fragment's.
     * Each child screen therefore keeps its own instance while they all share the one
     * orchestrator.
     */
    @PerChildFragment
    @Provides
    fun provideSetPasswordViewModel(
            fragment: PasswordChangeEnterNewPasswordFragment,
            orchestrator: IPasswordChangeOrchestratorViewModel,
            @Named("child_fragment_scopes_provider") scopeProvider: IScopesProvider,
            schedulerProvider: ISchedulerProvider,
            @Named("child_fragment_footer_provider") footerVMDelegate: IFooterVMDelegate
    ): IPasswordChangeEnterNewPasswordViewModel {
        return ViewModelProviders
                .of(fragment, SimpleViewModelFactory(SimpleViewModelFactory.Provider(PasswordChangeEnterNewPasswordViewModel::class.java) {
                    // The argument order here matches the captcha view model: the footer delegate
                    // comes before the payload. Swapping them in the create-process style would
                    // not match this constructor.
                    PasswordChangeEnterNewPasswordViewModel(
                            scopeProvider,
                            schedulerProvider,

                            orchestrator,

                            footerVMDelegate,

                            fragment.payload
                    )
                }))
                .get(PasswordChangeEnterNewPasswordViewModel::class.java)
    }

}
