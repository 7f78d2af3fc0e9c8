/*
 * Builds the view model for the phone change create-process child fragment through Dagger. The
 * provider method takes the fragment, the orchestrator, the scope and scheduler providers, the app
 * meta info and the phone mask repository. It passes them into a creation lambda. The lifecycle
 * ViewModelProviders call runs that lambda only when the fragment's store holds no instance yet.
 */
package com.meldalor.phonechange.impl.fon.ru.di.module.child

import androidx.lifecycle.ViewModelProviders
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.di.scopes.PerChildFragment
import com.meldalor.core.commons.ui.viewmodel.factory.SimpleViewModelFactory
import com.meldalor.core.phonemask.api.domain.IPhoneMaskRepository
import com.meldalor.phonechange.impl.fon.ru.ui.view.PhoneChangeCreateProcessFragment
import com.meldalor.phonechange.impl.fon.ru.ui.viewmodel.IPhoneChangeCreateProcessViewModel
import com.meldalor.phonechange.impl.fon.ru.ui.viewmodel.PhoneChangeCreateProcessViewModel
import com.meldalor.phonechange.impl.fon.ru.ui.viewmodel.orchestrator.IPhoneChangeOrchestratorViewModel
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class PhoneChangeCreateProcessModule {
    /**
     * The scope ties the result to the child component. The scope provider must be bound under
     * exactly the name "child_fragment_scopes_provider", or Dagger cannot resolve this method.
     */
    @Provides
    @PerChildFragment
    fun provideCreateProcessViewModel(
        fragment: PhoneChangeCreateProcessFragment,
        orchestrator: IPhoneChangeOrchestratorViewModel,
        @Named("child_fragment_scopes_provider") scopeProvider: IScopesProvider,
        schedulerProvider: ISchedulerProvider,
        appMetaInfo: IAppMetaInfo,
        phoneMaskRepository : IPhoneMaskRepository
    ): IPhoneChangeCreateProcessViewModel {
        return ViewModelProviders.of(
            fragment,
            SimpleViewModelFactory(
                SimpleViewModelFactory.Provider(
                    PhoneChangeCreateProcessViewModel::class.java,
                    {
                        // This runs only on first creation. After a configuration change the
                        // stored instance is returned, and it keeps the dependencies captured
                        // here.
                        PhoneChangeCreateProcessViewModel(
                            scopeProvider,
                            schedulerProvider,
                            orchestrator,
                            appMetaInfo,
                            phoneMaskRepository
                        )
                    }
                )
            )
        )[PhoneChangeCreateProcessViewModel::class.java]
    }
}
