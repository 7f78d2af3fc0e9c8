/*
 * Adapts DepositSettingsContainerModule.provideViewModel into a Dagger Factory for
 * IDepositSettingsContainerViewModel. At get() time it gathers five inputs, each from its own
 * provider: the container fragment, the scopes provider, the scheduler provider, the router and
 * the add-card event use case. It hands them, with the stored module, to the static
 * provideViewModel helper. That helper calls the module method and rejects a null view model, so
 * the view model itself is built in the module.
 */
package com.meldalor.paymentsettings.impl.fon.di.module;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.paymentsettings.api.ui.usecase.IAddCardEventUC;
import com.meldalor.paymentsettings.commons.domain.routing.IDepositSettingsRouter;
import com.meldalor.paymentsettings.impl.fon.ui.view.DepositSettingsContainerFragment;
import com.meldalor.paymentsettings.impl.fon.ui.viewmodel.IDepositSettingsContainerViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DepositSettingsContainerModule_ProvideViewModelFactory
        implements Factory<IDepositSettingsContainerViewModel> {
    private final DepositSettingsContainerModule module;

    /**
     * Resolved lazily: the fragment is requested only when get() runs, so building this factory
     * does not call the fragment provider.
     */
    private final Provider<DepositSettingsContainerFragment> fragmentProvider;

    private final Provider<IScopesProvider> scopesProvider;

    private final Provider<ISchedulerProvider> schedulersProvider;

    private final Provider<IDepositSettingsRouter> routerProvider;

    private final Provider<IAddCardEventUC> addCardEventUCProvider;

    /**
     * The constructor only stores references; nothing is resolved or checked until get().
     */
    public DepositSettingsContainerModule_ProvideViewModelFactory(
            DepositSettingsContainerModule module,
            Provider<DepositSettingsContainerFragment> fragmentProvider,
            Provider<IScopesProvider> scopesProvider,
            Provider<ISchedulerProvider> schedulersProvider,
            Provider<IDepositSettingsRouter> routerProvider,
            Provider<IAddCardEventUC> addCardEventUCProvider) {
        this.module = module;
        this.fragmentProvider = fragmentProvider;
        this.scopesProvider = scopesProvider;
        this.schedulersProvider = schedulersProvider;
        this.routerProvider = routerProvider;
        this.addCardEventUCProvider = addCardEventUCProvider;
    }

    @Override
    public IDepositSettingsContainerViewModel get() {
        // Providers are queried left to right, fragment first and add-card use case last; if one
        // throws, the later ones are not called and the module method never runs.
        return provideViewModel(
                module,
                fragmentProvider.get(),
                scopesProvider.get(),
                schedulersProvider.get(),
                routerProvider.get(),
                addCardEventUCProvider.get());
    }

    public static DepositSettingsContainerModule_ProvideViewModelFactory create(
            DepositSettingsContainerModule module,
            Provider<DepositSettingsContainerFragment> fragmentProvider,
            Provider<IScopesProvider> scopesProvider,
            Provider<ISchedulerProvider> schedulersProvider,
            Provider<IDepositSettingsRouter> routerProvider,
            Provider<IAddCardEventUC> addCardEventUCProvider) {
        return new DepositSettingsContainerModule_ProvideViewModelFactory(
                module,
                fragmentProvider,
                scopesProvider,
                schedulersProvider,
                routerProvider,
                addCardEventUCProvider);
    }

    public static IDepositSettingsContainerViewModel provideViewModel(
            DepositSettingsContainerModule instance,
            DepositSettingsContainerFragment fragment,
            IScopesProvider scopesProvider,
            ISchedulerProvider schedulersProvider,
            IDepositSettingsRouter router,
            IAddCardEventUC addCardEventUC) {
        // A null from the module method becomes a NullPointerException here rather than a null
        // view model returned to the caller.
        return Preconditions.checkNotNullFromProvides(
                instance.provideViewModel(
                        fragment,
                        scopesProvider,
                        schedulersProvider,
                        router,
                        addCardEventUC));
    }
}
