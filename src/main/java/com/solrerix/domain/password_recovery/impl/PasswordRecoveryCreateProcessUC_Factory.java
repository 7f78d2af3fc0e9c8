/*
 * Dagger factory that yields PasswordRecoveryCreateProcessUC, combining the password-recovery
 * repository with the locale repository. The two providers are stored at construction and resolved
 * together in get(). get() delegates to newInstance(), so the constructor call exists in one
 * place.
 */
package com.solrerix.domain.password_recovery.impl;

import com.solrerix.data.locale.api.ILocaleRepository;
import com.solrerix.data.password_recovery.api.IPasswordRecoveryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PasswordRecoveryCreateProcessUC_Factory implements Factory<PasswordRecoveryCreateProcessUC> {
  private final Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider;

  private final Provider<ILocaleRepository> localeRepositoryProvider;

  public PasswordRecoveryCreateProcessUC_Factory(
      Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider,
      Provider<ILocaleRepository> localeRepositoryProvider) {
    this.passwordRecoveryRepositoryProvider = passwordRecoveryRepositoryProvider;
    this.localeRepositoryProvider = localeRepositoryProvider;
  }

  @Override
  public PasswordRecoveryCreateProcessUC get() {
    // Both providers are called on each get(), in repository-then-locale order.
    return newInstance(passwordRecoveryRepositoryProvider.get(), localeRepositoryProvider.get());
  }

  public static PasswordRecoveryCreateProcessUC_Factory create(
      Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider,
      Provider<ILocaleRepository> localeRepositoryProvider) {
    return new PasswordRecoveryCreateProcessUC_Factory(passwordRecoveryRepositoryProvider, localeRepositoryProvider);
  }

  /**
   * Has the same parameter shape as the cancel and check-completed factories, but constructs the
   * create-process use case.
   */
  public static PasswordRecoveryCreateProcessUC newInstance(
      IPasswordRecoveryRepository passwordRecoveryRepository, ILocaleRepository localeRepository) {
    return new PasswordRecoveryCreateProcessUC(passwordRecoveryRepository, localeRepository);
  }
}
