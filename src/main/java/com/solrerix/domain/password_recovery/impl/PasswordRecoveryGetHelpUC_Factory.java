/*
 * Dagger factory that makes PasswordRecoveryGetHelpUC from the content repository alone. It is the
 * only password-recovery factory here that draws on content rather than on the password-recovery
 * repository. Each get() resolves the provider and returns a new instance.
 */
package com.solrerix.domain.password_recovery.impl;

import com.solrerix.data.content.api.IContentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PasswordRecoveryGetHelpUC_Factory implements Factory<PasswordRecoveryGetHelpUC> {
  private final Provider<IContentRepository> contentRepositoryProvider;

  public PasswordRecoveryGetHelpUC_Factory(Provider<IContentRepository> contentRepositoryProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
  }

  @Override
  public PasswordRecoveryGetHelpUC get() {
    // Delegates to newInstance so that construction lives in one place.
    return newInstance(contentRepositoryProvider.get());
  }

  public static PasswordRecoveryGetHelpUC_Factory create(
      Provider<IContentRepository> contentRepositoryProvider) {
    return new PasswordRecoveryGetHelpUC_Factory(contentRepositoryProvider);
  }

  public static PasswordRecoveryGetHelpUC newInstance(IContentRepository contentRepository) {
    return new PasswordRecoveryGetHelpUC(contentRepository);
  }
}
