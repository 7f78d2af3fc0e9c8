/*
 * Exposes a verification status extractor typed over VerificationData, VerificationStatus and
 * VerificationProcessStatus under the wildcard type IVerificationStatusExtractor<?, ?, ?>. get()
 * takes one typed extractor from its provider, passes it to the module's provider method and
 * null-checks what the module returns.
 */
package com.meldalor.ident.impl.ru.di.module;

import com.meldalor.ident.api.domain.controller.IVerificationStatusExtractor;
import com.meldalor.ident.commons.rubettery.domain.VerificationData;
import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus;
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VerificationStatusExtractorModule_ProvideVerificationStatusExtractorFactory implements Factory<IVerificationStatusExtractor<?, ?, ?>> {
  private final VerificationStatusExtractorModule module;

  /**
   * This provider supplies the typed extractor. It is read on each get() call, not at
   * construction.
   */
  private final Provider<IVerificationStatusExtractor<VerificationData, VerificationStatus, VerificationProcessStatus>> statusExtractorProvider;

  public VerificationStatusExtractorModule_ProvideVerificationStatusExtractorFactory(
      VerificationStatusExtractorModule module,
      Provider<IVerificationStatusExtractor<VerificationData, VerificationStatus, VerificationProcessStatus>> statusExtractorProvider) {
    this.module = module;
    this.statusExtractorProvider = statusExtractorProvider;
  }

  @Override
  public IVerificationStatusExtractor<?, ?, ?> get() {
    // Whether repeated calls see the same typed extractor depends on the provider passed in, not
    // on this class.
    return provideVerificationStatusExtractor(module, statusExtractorProvider.get());
  }

  public static VerificationStatusExtractorModule_ProvideVerificationStatusExtractorFactory create(
      VerificationStatusExtractorModule module,
      Provider<IVerificationStatusExtractor<VerificationData, VerificationStatus, VerificationProcessStatus>> statusExtractorProvider) {
    return new VerificationStatusExtractorModule_ProvideVerificationStatusExtractorFactory(module, statusExtractorProvider);
  }

  public static IVerificationStatusExtractor<?, ?, ?> provideVerificationStatusExtractor(
      VerificationStatusExtractorModule module,
      IVerificationStatusExtractor<VerificationData, VerificationStatus, VerificationProcessStatus> statusExtractor) {
    // A null returned by the module raises NullPointerException here instead of being passed on
    // under the wildcard type.
    return Preconditions.checkNotNullFromProvides(module.provideVerificationStatusExtractor(statusExtractor));
  }
}
