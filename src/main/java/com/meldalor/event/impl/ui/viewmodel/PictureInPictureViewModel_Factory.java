/*
 * Builds PictureInPictureViewModel instances from seven dependency providers, following the same
 * pattern as the event view model factory. Providers are stored by the constructor or by create,
 * get() resolves them left to right and passes the results to newInstance, and newInstance calls
 * the view model constructor. Nothing is cached, so each get() returns a new view model.
 */
package com.meldalor.event.impl.ui.viewmodel;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.event.api.domain.agent.IVisualTranslationAgent;
import com.meldalor.event.api.domain.controller.IPictureInPictureController;
import com.meldalor.event.api.domain.controller.ITranslationMuteController;
import com.meldalor.event.commons.domain.provider.IBroadcastProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PictureInPictureViewModel_Factory implements Factory<PictureInPictureViewModel> {
  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IVisualTranslationAgent> visualTranslationAgentProvider;

  private final Provider<IPictureInPictureController> pipControllerProvider;

  /**
   * Requests the nested ITranslationMuteController.IPictureInPicture type, not
   * ITranslationMuteController itself, so the graph must supply a binding for that nested
   * interface.
   */
  private final Provider<ITranslationMuteController.IPictureInPicture> translationMuteControllerProvider;

  private final Provider<IBroadcastProvider> broadcastProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  /**
   * Stores the seven providers without calling any of them, so nothing is resolved until get()
   * runs.
   */
  public PictureInPictureViewModel_Factory(Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<IVisualTranslationAgent> visualTranslationAgentProvider,
      Provider<IPictureInPictureController> pipControllerProvider,
      Provider<ITranslationMuteController.IPictureInPicture> translationMuteControllerProvider,
      Provider<IBroadcastProvider> broadcastProvider, Provider<IAppFeatures> appFeaturesProvider) {
    this.scopesProvider = scopesProvider;
    this.schedulerProvider = schedulerProvider;
    this.visualTranslationAgentProvider = visualTranslationAgentProvider;
    this.pipControllerProvider = pipControllerProvider;
    this.translationMuteControllerProvider = translationMuteControllerProvider;
    this.broadcastProvider = broadcastProvider;
    this.appFeaturesProvider = appFeaturesProvider;
  }

  @Override
  public PictureInPictureViewModel get() {
    // Providers run in field order. An exception from one of them stops the rest from being
    // called, and no view model is built.
    return newInstance(scopesProvider.get(), schedulerProvider.get(), visualTranslationAgentProvider.get(), pipControllerProvider.get(), translationMuteControllerProvider.get(), broadcastProvider.get(), appFeaturesProvider.get());
  }

  public static PictureInPictureViewModel_Factory create(
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<IVisualTranslationAgent> visualTranslationAgentProvider,
      Provider<IPictureInPictureController> pipControllerProvider,
      Provider<ITranslationMuteController.IPictureInPicture> translationMuteControllerProvider,
      Provider<IBroadcastProvider> broadcastProvider, Provider<IAppFeatures> appFeaturesProvider) {
    return new PictureInPictureViewModel_Factory(scopesProvider, schedulerProvider, visualTranslationAgentProvider, pipControllerProvider, translationMuteControllerProvider, broadcastProvider, appFeaturesProvider);
  }

  /**
   * Despite their names, visualTranslationAgentProvider, pipControllerProvider and
   * translationMuteControllerProvider are resolved instances here, not javax.inject.Provider
   * objects. They are passed straight to the constructor.
   */
  public static PictureInPictureViewModel newInstance(IScopesProvider scopesProvider,
      ISchedulerProvider schedulerProvider,
      IVisualTranslationAgent visualTranslationAgentProvider,
      IPictureInPictureController pipControllerProvider,
      ITranslationMuteController.IPictureInPicture translationMuteControllerProvider,
      IBroadcastProvider broadcastProvider, IAppFeatures appFeatures) {
    // Positions must match the PictureInPictureViewModel constructor. Because all seven parameter
    // types differ, a misordered argument fails to compile.
    return new PictureInPictureViewModel(scopesProvider, schedulerProvider, visualTranslationAgentProvider, pipControllerProvider, translationMuteControllerProvider, broadcastProvider, appFeatures);
  }
}
