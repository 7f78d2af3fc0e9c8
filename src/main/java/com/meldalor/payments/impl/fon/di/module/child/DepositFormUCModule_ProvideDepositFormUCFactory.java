/*
 * Produces an IDepositFormUC from DepositFormUCModule.provideDepositFormUC, fed with a deposit
 * repository, a scheduler provider, the theme manager and the card-wallet deposit-settings
 * repository. The stored providers are resolved only when get() runs. Their values then pass, in
 * the module method's parameter order, through the static provideDepositFormUC, which callers
 * holding ready instances may also invoke without a factory.
 */
package com.meldalor.payments.impl.fon.di.module.child;

import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.payments.commons.domain.repository.IDepositRepository;
import com.meldalor.payments.commons.domain.usecase.IDepositFormUC;
import com.meldalor.paymentsettings.api.domain.depositsettings.repository.IDepositSettingsCardWalletRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DepositFormUCModule_ProvideDepositFormUCFactory implements Factory<IDepositFormUC> {
  private final DepositFormUCModule module;

  private final Provider<IDepositRepository> repositoryProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  /**
   * Typed as the card-wallet repository from the paymentsettings API, though the field and
   * parameter are named depositSettingsRepository.
   */
  private final Provider<IDepositSettingsCardWalletRepository> depositSettingsRepositoryProvider;

  public DepositFormUCModule_ProvideDepositFormUCFactory(DepositFormUCModule module,
      Provider<IDepositRepository> repositoryProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<IThemeManager> themeManagerProvider,
      Provider<IDepositSettingsCardWalletRepository> depositSettingsRepositoryProvider) {
    // Stores the five references without validating them, so any problem with a provider shows up
    // only when get() calls it.
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.schedulerProvider = schedulerProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.depositSettingsRepositoryProvider = depositSettingsRepositoryProvider;
  }

  @Override
  public IDepositFormUC get() {
    // Arguments must stay in the order provideDepositFormUC declares them, and no value is cached
    // between calls.
    return provideDepositFormUC(module, repositoryProvider.get(), schedulerProvider.get(), themeManagerProvider.get(), depositSettingsRepositoryProvider.get());
  }

  public static DepositFormUCModule_ProvideDepositFormUCFactory create(DepositFormUCModule module,
      Provider<IDepositRepository> repositoryProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<IThemeManager> themeManagerProvider,
      Provider<IDepositSettingsCardWalletRepository> depositSettingsRepositoryProvider) {
    return new DepositFormUCModule_ProvideDepositFormUCFactory(module, repositoryProvider, schedulerProvider, themeManagerProvider, depositSettingsRepositoryProvider);
  }

  public static IDepositFormUC provideDepositFormUC(DepositFormUCModule module,
      IDepositRepository repository, ISchedulerProvider schedulerProvider,
      IThemeManager themeManager,
      IDepositSettingsCardWalletRepository depositSettingsRepository) {
    // For example, a module that returns null makes this line throw a NullPointerException, so
    // callers never receive a null IDepositFormUC.
    return Preconditions.checkNotNullFromProvides(module.provideDepositFormUC(repository, schedulerProvider, themeManager, depositSettingsRepository));
  }
}
