/*
 * Produces PasswordRecoveryUpdateProcessStateUC objects for Dagger from a password-recovery
 * repository provider and a locale repository provider. create or the constructor stores the
 * providers, which are not touched until get(). get() resolves them and delegates the constructor
 * call to newInstance.
 */
package com.solrerix.domain.password_recovery.impl;

import com.solrerix.data.locale.api.ILocaleRepository;
import com.solrerix.data.password_recovery.api.IPasswordRecoveryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PasswordRecoveryUpdateProcessStateUC_Factory implements Factory<PasswordRecoveryUpdateProcessStateUC> {
  private final Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider;

  private final Provider<ILocaleRepository> localeRepositoryProvider;

  public PasswordRecoveryUpdateProcessStateUC_Factory(
      Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider,
      Provider<ILocaleRepository> localeRepositoryProvider) {
    // Both fields are final and set once here. A null provider is accepted and fails with a
    // NullPointerException only when get() runs.
    this.passwordRecoveryRepositoryProvider = passwordRecoveryRepositoryProvider;
    this.localeRepositoryProvider = localeRepositoryProvider;
  }

  @Override
  public PasswordRecoveryUpdateProcessStateUC get() {
    return newInstance(passwordRecoveryRepositoryProvider.get(), localeRepositoryProvider.get());
  }

  public static PasswordRecoveryUpdateProcessStateUC_Factory create(
      Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider,
      Provider<ILocaleRepository> localeRepositoryProvider) {
    return new PasswordRecoveryUpdateProcessStateUC_Factory(passwordRecoveryRepositoryProvider, localeRepositoryProvider);
  }

  /**
   * Lets callers skip the providers and build the use case from ready dependencies.
   */
  public static PasswordRecoveryUpdateProcessStateUC newInstance(
      IPasswordRecoveryRepository passwordRecoveryRepository,
      ILocaleRepository localeRepository) {
    return new PasswordRecoveryUpdateProcessStateUC(passwordRecoveryRepository, localeRepository);
  }
}
