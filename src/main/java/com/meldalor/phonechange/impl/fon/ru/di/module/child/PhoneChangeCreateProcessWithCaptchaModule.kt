/*
 * Supplies the view model for the captcha variant of the create-process child fragment. It wires
 * in only the scope provider, the scheduler provider and the orchestrator, with no app meta info
 * or phone mask dependency. The fragment's ViewModelProviders store returns an existing instance
 * or builds one with the factory lambda.
 */
package com.meldalor.phonechange.impl.fon.ru.di.module.child

import androidx.lifecycle.ViewModelProviders
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.di.scopes.PerChildFragment
import com.meldalor.core.commons.ui.viewmodel.factory.SimpleViewModelFactory
import com.meldalor.phonechange.impl.fon.ru.ui.view.PhoneChangeCreateProcessWithCaptchaFragment
import com.meldalor.phonechange.impl.fon.ru.ui.viewmodel.IPhoneChangeCreateProcessWithCaptchaViewModel
import com.meldalor.phonechange.impl.fon.ru.ui.viewmodel.PhoneChangeCreateProcessWithCaptchaViewModel
import com.meldalor.phonechange.impl.fon.ru.ui.viewmodel.orchestrator.IPhoneChangeOrchestratorViewModel
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class PhoneChangeCreateProcessWithCaptchaModule {
    @Provides
    @PerChildFragment
    fun provideCreateProcessViewModel(
        fragment: PhoneChangeCreateProcessWithCaptchaFragment,
        orchestrator: IPhoneChangeOrchestratorViewModel,
        @Named("child_fragment_scopes_provider") scopeProvider: IScopesProvider,
        schedulerProvider: ISchedulerProvider
    ): IPhoneChangeCreateProcessWithCaptchaViewModel {
        // The fragment is the store owner, so the view model lives as long as the fragment's
        // store. The concrete class is the lookup key, so it must implement the declared interface
        // return type.
        return ViewModelProviders.of(
            fragment,
            SimpleViewModelFactory(
                SimpleViewModelFactory.Provider(
                    PhoneChangeCreateProcessWithCaptchaViewModel::class.java,
                    {
                        // The orchestrator is this view model's only link to the wider phone
                        // change flow. It and the other arguments are captured once, when the
                        // instance is first created.
                        PhoneChangeCreateProcessWithCaptchaViewModel(
                            scopeProvider,
                            schedulerProvider,
                            orchestrator
                        )
                    }
                )
            )
        )[PhoneChangeCreateProcessWithCaptchaViewModel::class.java]
    }
}
