/*
 * Builds RestrictionsUpdateAgent objects for Dagger by pairing a verification status extractor
 * with a verification controller, both supplied through providers that are resolved only when an
 * agent is requested. The generic arguments tie the extractor's status and process-status types to
 * those the controller uses, so both dependencies work on the same status model. create wires the
 * providers, get builds a fresh agent per call, and newInstance accepts ready dependencies.
 */
package com.meldalor.restrictions.impl.ru.domain.agent;

import com.meldalor.ident.api.domain.controller.IVerificationController;
import com.meldalor.ident.api.domain.controller.IVerificationStatusExtractor;
import com.meldalor.ident.commons.rubettery.domain.VerificationData;
import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus;
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RestrictionsUpdateAgent_Factory implements Factory<RestrictionsUpdateAgent> {
  /**
   * Typed over verification data, status and process status; the last two must match the
   * controller's type arguments on the next field.
   */
  private final Provider<IVerificationStatusExtractor<VerificationData, VerificationStatus, VerificationProcessStatus>> verificationStatusExtractorProvider;

  private final Provider<IVerificationController<VerificationStatus, VerificationProcessStatus>> verificationControllerProvider;

  public RestrictionsUpdateAgent_Factory(
      Provider<IVerificationStatusExtractor<VerificationData, VerificationStatus, VerificationProcessStatus>> verificationStatusExtractorProvider,
      Provider<IVerificationController<VerificationStatus, VerificationProcessStatus>> verificationControllerProvider) {
    this.verificationStatusExtractorProvider = verificationStatusExtractorProvider;
    this.verificationControllerProvider = verificationControllerProvider;
  }

  @Override
  public RestrictionsUpdateAgent get() {
    // Extractor first, controller second: each call asks both providers again and returns a new
    // agent, so any sharing of the dependencies comes from the providers' own scoping.
    return new RestrictionsUpdateAgent(
        verificationStatusExtractorProvider.get(), verificationControllerProvider.get());
  }

  public static RestrictionsUpdateAgent_Factory create(
      Provider<IVerificationStatusExtractor<VerificationData, VerificationStatus, VerificationProcessStatus>> verificationStatusExtractorProvider,
      Provider<IVerificationController<VerificationStatus, VerificationProcessStatus>> verificationControllerProvider) {
    return new RestrictionsUpdateAgent_Factory(verificationStatusExtractorProvider, verificationControllerProvider);
  }

  /**
   * Proxies {@link RestrictionsUpdateAgent#RestrictionsUpdateAgent(IVerificationStatusExtractor,
   * IVerificationController)}.
   */
  public static RestrictionsUpdateAgent newInstance(
      IVerificationStatusExtractor<VerificationData, VerificationStatus, VerificationProcessStatus> verificationStatusExtractor,
      IVerificationController<VerificationStatus, VerificationProcessStatus> verificationController) {
    // Bypasses both providers; the caller supplies the instances directly.
    return new RestrictionsUpdateAgent(verificationStatusExtractor, verificationController);
  }
}
