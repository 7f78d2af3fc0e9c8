/*
 * Gives Dagger GetSecurityInfoUC objects from a single security repository provider. get resolves
 * that provider on each call and hands the repository to newInstance, which runs the constructor.
 */
package com.solrerix.domain.core.security.impl;

import com.solrerix.data.core.security.api.ISecurityRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetSecurityInfoUC_Factory implements Factory<GetSecurityInfoUC> {
  private final Provider<ISecurityRepository> securityRepositoryProvider;

  public GetSecurityInfoUC_Factory(Provider<ISecurityRepository> securityRepositoryProvider) {
    this.securityRepositoryProvider = securityRepositoryProvider;
  }

  @Override
  public GetSecurityInfoUC get() {
    // Nothing is cached here, so every call builds a fresh use case around whatever repository the
    // provider returns.
    return newInstance(securityRepositoryProvider.get());
  }

  public static GetSecurityInfoUC_Factory create(
      Provider<ISecurityRepository> securityRepositoryProvider) {
    return new GetSecurityInfoUC_Factory(securityRepositoryProvider);
  }

  public static GetSecurityInfoUC newInstance(ISecurityRepository securityRepository) {
    return new GetSecurityInfoUC(securityRepository);
  }
}
