/*
 * Dagger factory for PasswordRecoveryCheckIsCompletedUC, wiring it to the password-recovery
 * repository and the locale repository. Both are captured as providers in the constructor and only
 * dereferenced in get(), which forwards them to newInstance(). Repeated get() calls therefore
 * yield distinct use case objects.
 */
package com.solrerix.domain.password_recovery.impl;

import com.solrerix.data.locale.api.ILocaleRepository;
import com.solrerix.data.password_recovery.api.IPasswordRecoveryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PasswordRecoveryCheckIsCompletedUC_Factory implements Factory<PasswordRecoveryCheckIsCompletedUC> {
  private final Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider;

  private final Provider<ILocaleRepository> localeRepositoryProvider;

  public PasswordRecoveryCheckIsCompletedUC_Factory(
      Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider,
      Provider<ILocaleRepository> localeRepositoryProvider) {
    this.passwordRecoveryRepositoryProvider = passwordRecoveryRepositoryProvider;
    this.localeRepositoryProvider = localeRepositoryProvider;
  }

  @Override
  public PasswordRecoveryCheckIsCompletedUC get() {
    // The dependency order here and in the constructor must line up with newInstance's parameter
    // list.
    return newInstance(passwordRecoveryRepositoryProvider.get(), localeRepositoryProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same two providers.
   */
  public static PasswordRecoveryCheckIsCompletedUC_Factory create(
      Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider,
      Provider<ILocaleRepository> localeRepositoryProvider) {
    return new PasswordRecoveryCheckIsCompletedUC_Factory(passwordRecoveryRepositoryProvider, localeRepositoryProvider);
  }

  public static PasswordRecoveryCheckIsCompletedUC newInstance(
      IPasswordRecoveryRepository passwordRecoveryRepository, ILocaleRepository localeRepository) {
    return new PasswordRecoveryCheckIsCompletedUC(passwordRecoveryRepository, localeRepository);
  }
}
