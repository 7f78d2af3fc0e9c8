/*
 * Supplies the verification status description color resolver by calling the module's provider
 * method and rejecting a null result. Both get() and the static method reach the module through
 * the same null-checked path.
 */
package com.meldalor.ident.impl.ru.di.module;

import com.meldalor.ident.api.domain.datasource.IVerificationStatusDescriptionColorResolver;
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VerificationStatusDescriptionColorResolverModule_ProvideVerificationStatusDescriptionColorResolverFactory implements Factory<IVerificationStatusDescriptionColorResolver<VerificationStatus>> {
  /**
   * This module does the real construction. The same instance is used for every get() call made on
   * this factory.
   */
  private final VerificationStatusDescriptionColorResolverModule module;

  public VerificationStatusDescriptionColorResolverModule_ProvideVerificationStatusDescriptionColorResolverFactory(
      VerificationStatusDescriptionColorResolverModule module) {
    this.module = module;
  }

  @Override
  public IVerificationStatusDescriptionColorResolver<VerificationStatus> get() {
    // Each call asks the module again, and nothing here caches the result. Whether callers share
    // one resolver depends on how this factory is wrapped where it is used.
    return provideVerificationStatusDescriptionColorResolver(module);
  }

  public static VerificationStatusDescriptionColorResolverModule_ProvideVerificationStatusDescriptionColorResolverFactory create(
      VerificationStatusDescriptionColorResolverModule module) {
    return new VerificationStatusDescriptionColorResolverModule_ProvideVerificationStatusDescriptionColorResolverFactory(module);
  }

  public static IVerificationStatusDescriptionColorResolver<VerificationStatus> provideVerificationStatusDescriptionColorResolver(
      VerificationStatusDescriptionColorResolverModule module) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so this
    // method never hands back null.
    return Preconditions.checkNotNullFromProvides(module.provideVerificationStatusDescriptionColorResolver());
  }
}
