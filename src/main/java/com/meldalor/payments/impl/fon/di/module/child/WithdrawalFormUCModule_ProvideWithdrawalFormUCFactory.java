/*
 * Supplies an IWithdrawalFormUC to Dagger by combining the withdrawal repository, scheduler
 * provider, theme manager and the card wallet deposit settings repository through
 * WithdrawalFormUCModule. get() resolves all four providers and delegates to the static
 * provideWithdrawalFormUC, which calls the module once and refuses a null result. The only state
 * is the five final references set in the constructor, so instances can be shared without
 * coordination.
 */
package com.meldalor.payments.impl.fon.di.module.child;

import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.payments.commons.domain.repository.IWithdrawalRepository;
import com.meldalor.payments.commons.domain.usecase.IWithdrawalFormUC;
import com.meldalor.paymentsettings.api.domain.depositsettings.repository.IDepositSettingsCardWalletRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WithdrawalFormUCModule_ProvideWithdrawalFormUCFactory implements Factory<IWithdrawalFormUC> {
    private final WithdrawalFormUCModule module;
    private final Provider<IWithdrawalRepository> repositoryProvider;
    private final Provider<ISchedulerProvider> schedulerProvider;
    private final Provider<IThemeManager> themeManagerProvider;
    /**
     * Card wallet deposit settings repository, passed through to the form use case alongside the
     * withdrawal repository.
     */
    private final Provider<IDepositSettingsCardWalletRepository> depositSettingsRepositoryProvider;

    public WithdrawalFormUCModule_ProvideWithdrawalFormUCFactory(WithdrawalFormUCModule module,
            Provider<IWithdrawalRepository> repositoryProvider,
            Provider<ISchedulerProvider> schedulerProvider,
            Provider<IThemeManager> themeManagerProvider,
            Provider<IDepositSettingsCardWalletRepository> depositSettingsRepositoryProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.schedulerProvider = schedulerProvider;
        this.themeManagerProvider = themeManagerProvider;
        this.depositSettingsRepositoryProvider = depositSettingsRepositoryProvider;
    }

    @Override
    public IWithdrawalFormUC get() {
        // Each get() resolves the providers again in their declared order and calls the module
        // again; this class does no caching.
        return provideWithdrawalFormUC(module, repositoryProvider.get(), schedulerProvider.get(),
                themeManagerProvider.get(), depositSettingsRepositoryProvider.get());
    }

    public static WithdrawalFormUCModule_ProvideWithdrawalFormUCFactory create(WithdrawalFormUCModule module,
            Provider<IWithdrawalRepository> repositoryProvider,
            Provider<ISchedulerProvider> schedulerProvider,
            Provider<IThemeManager> themeManagerProvider,
            Provider<IDepositSettingsCardWalletRepository> depositSettingsRepositoryProvider) {
        return new WithdrawalFormUCModule_ProvideWithdrawalFormUCFactory(module, repositoryProvider, schedulerProvider,
                themeManagerProvider, depositSettingsRepositoryProvider);
    }

    /**
     * Forwards its four dependencies to the module untouched and in this order; it can be called
     * directly when the dependencies are already at hand.
     */
    public static IWithdrawalFormUC provideWithdrawalFormUC(
            WithdrawalFormUCModule module,
            IWithdrawalRepository withdrawalRepository,
            ISchedulerProvider schedulerProvider,
            IThemeManager iThemeManager,
            IDepositSettingsCardWalletRepository depositSettingsCardWalletRepository) {
        // checkNotNullFromProvides throws a NullPointerException if the module returns null.
        return Preconditions.checkNotNullFromProvides(module.provideWithdrawalFormUC(withdrawalRepository,
                schedulerProvider, iThemeManager, depositSettingsCardWalletRepository));
    }
}
