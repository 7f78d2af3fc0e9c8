/*
 * Builds PasswordRecoveryGetSavedRecoveryTypeUC objects for Dagger from a single repository
 * provider. create wraps the provider, and each get() call takes a repository from it and hands it
 * to newInstance, which calls the constructor.
 */
package com.solrerix.domain.password_recovery.impl;

import com.solrerix.data.password_recovery.api.IPasswordRecoveryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PasswordRecoveryGetSavedRecoveryTypeUC_Factory implements Factory<PasswordRecoveryGetSavedRecoveryTypeUC> {
  /**
   * This field is read only inside get(). The constructor stores it without a null check, so a
   * null provider fails at the first get() call rather than at construction.
   */
  private final Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider;

  public PasswordRecoveryGetSavedRecoveryTypeUC_Factory(
      Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider) {
    this.passwordRecoveryRepositoryProvider = passwordRecoveryRepositoryProvider;
  }

  @Override
  public PasswordRecoveryGetSavedRecoveryTypeUC get() {
    return newInstance(passwordRecoveryRepositoryProvider.get());
  }

  public static PasswordRecoveryGetSavedRecoveryTypeUC_Factory create(
      Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider) {
    return new PasswordRecoveryGetSavedRecoveryTypeUC_Factory(passwordRecoveryRepositoryProvider);
  }

  public static PasswordRecoveryGetSavedRecoveryTypeUC newInstance(
      IPasswordRecoveryRepository passwordRecoveryRepository) {
    return new PasswordRecoveryGetSavedRecoveryTypeUC(passwordRecoveryRepository);
  }
}
