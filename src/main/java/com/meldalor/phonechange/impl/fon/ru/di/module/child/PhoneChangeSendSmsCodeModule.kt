/*
 * Provides the view model for the SMS code child fragment, built from the same three dependencies
 * as the captcha step. The fragment's ViewModelProviders store returns an existing instance when
 * there is one and otherwise calls the factory lambda.
 */
package com.meldalor.phonechange.impl.fon.ru.di.module.child

import androidx.lifecycle.ViewModelProviders
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.di.scopes.PerChildFragment
import com.meldalor.core.commons.ui.viewmodel.factory.SimpleViewModelFactory
import com.meldalor.phonechange.impl.fon.ru.ui.view.PhoneChangeSendSmsCodeFragment
import com.meldalor.phonechange.impl.fon.ru.ui.viewmodel.IPhoneChangeSendSmsCodeViewModel
import com.meldalor.phonechange.impl.fon.ru.ui.viewmodel.PhoneChangeSendSmsCodeViewModel
import com.meldalor.phonechange.impl.fon.ru.ui.viewmodel.orchestrator.IPhoneChangeOrchestratorViewModel
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class PhoneChangeSendSmsCodeModule {
    @Provides
    @PerChildFragment
    fun provideSendSmsCodeViewModel(
        fragment: PhoneChangeSendSmsCodeFragment,
        orchestrator: IPhoneChangeOrchestratorViewModel,
        @Named("child_fragment_scopes_provider") scopeProvider: IScopesProvider,
        schedulerProvider: ISchedulerProvider
    ): IPhoneChangeSendSmsCodeViewModel {
        return ViewModelProviders.of(
            fragment,
            SimpleViewModelFactory(
                SimpleViewModelFactory.Provider(
                    PhoneChangeSendSmsCodeViewModel::class.java,
                    {
                        // The constructor runs only when the store holds no instance for this
                        // class, so a recreated fragment reuses the earlier view model.
                        PhoneChangeSendSmsCodeViewModel(
                            scopeProvider,
                            schedulerProvider,
                            orchestrator
                        )
                    }
                )
            )
        )[PhoneChangeSendSmsCodeViewModel::class.java]
    }
}
