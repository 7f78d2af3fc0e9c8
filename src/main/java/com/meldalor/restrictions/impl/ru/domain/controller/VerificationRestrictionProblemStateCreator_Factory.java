/*
 * Builds VerificationRestrictionProblemStateCreator objects for Dagger from four providers: a
 * verification watcher, a session watcher, a planned-message extractor and the app feature set.
 * The providers are only stored when the factory is made and are resolved, in constructor order,
 * each time get builds a new creator. create wires the providers once; newInstance skips them for
 * callers that already hold all four dependencies.
 */
package com.meldalor.restrictions.impl.ru.domain.controller;

import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.ident.api.domain.controller.IVerificationController;
import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus;
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus;
import com.meldalor.restrictions.impl.ru.domain.internal.IRemotePlannedMessageExtractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VerificationRestrictionProblemStateCreator_Factory implements Factory<VerificationRestrictionProblemStateCreator> {
  /**
   * Typed over verification status and process status, the same watcher type that
   * IdentStatusAgent_Factory supplies to its agent.
   */
  private final Provider<IVerificationController.Watcher<VerificationStatus, VerificationProcessStatus>> verificationWatcherProvider;

  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<IRemotePlannedMessageExtractor> remotePlannedMessageExtractorProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  public VerificationRestrictionProblemStateCreator_Factory(
      Provider<IVerificationController.Watcher<VerificationStatus, VerificationProcessStatus>> verificationWatcherProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IRemotePlannedMessageExtractor> remotePlannedMessageExtractorProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    // All four providers are stored without null checks or resolution; a null one surfaces as a
    // NullPointerException only in get.
    this.verificationWatcherProvider = verificationWatcherProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.remotePlannedMessageExtractorProvider = remotePlannedMessageExtractorProvider;
    this.appFeaturesProvider = appFeaturesProvider;
  }

  @Override
  public VerificationRestrictionProblemStateCreator get() {
    // Providers are asked left to right, verification watcher first and feature set last; a new
    // creator is built on every call, and sharing of dependencies depends on each provider's
    // scope.
    return new VerificationRestrictionProblemStateCreator(
        verificationWatcherProvider.get(),
        sessionWatcherProvider.get(),
        remotePlannedMessageExtractorProvider.get(),
        appFeaturesProvider.get());
  }

  public static VerificationRestrictionProblemStateCreator_Factory create(
      Provider<IVerificationController.Watcher<VerificationStatus, VerificationProcessStatus>> verificationWatcherProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IRemotePlannedMessageExtractor> remotePlannedMessageExtractorProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    // Only stores the providers, resolving none of them.
    return new VerificationRestrictionProblemStateCreator_Factory(verificationWatcherProvider, sessionWatcherProvider, remotePlannedMessageExtractorProvider, appFeaturesProvider);
  }

  /**
   * Proxies {@link VerificationRestrictionProblemStateCreator#VerificationRestrictionProblemStateCreator(IVerificationController.Watcher, ISessionController.Watcher, IRemotePlannedMessageExtractor, IAppFeatures)}.
   */
  public static VerificationRestrictionProblemStateCreator newInstance(IVerificationController.Watcher<VerificationStatus, VerificationProcessStatus> verificationWatcher, ISessionController.Watcher sessionWatcher, IRemotePlannedMessageExtractor remotePlannedMessageExtractor, IAppFeatures appFeatures) {
    // Direct construction; the argument order must match the creator's constructor, with the
    // verification watcher first.
    return new VerificationRestrictionProblemStateCreator(verificationWatcher, sessionWatcher, remotePlannedMessageExtractor, appFeatures);
  }
}
