/*
 * Wires the event page's translation objects from the providers passed to the constructor, and
 * builds nothing until an accessor is first called. Two network sources feed one memoized
 * broadcast provider, and that provider feeds the video stream sources and the audio stream
 * source. The mute controller, the picture-in-picture controller and the audio agent are each kept
 * once per graph, while every call to newVisualTranslationAgent yields a new agent. The event-view
 * translation, the detached translation and the delegate built on the latter are all read from the
 * one audio agent, so they share its state.
 */
package com.solrerix.app.di;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.meldalor.analytics.api.domain.controller.IAnalyticsController;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.commons.converter.IJSONConverter;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.self.api.domain.IScopeSettingsRepository;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.event.api.domain.agent.IAudioTranslationAgent;
import com.meldalor.event.api.domain.agent.IVisualTranslationAgent;
import com.meldalor.event.api.domain.controller.IPictureInPictureController;
import com.meldalor.event.api.domain.controller.ITranslationMuteController;
import com.meldalor.event.api.ui.delegate.audiotranslation.IDetachedAudioTranslationVMDelegate;
import com.meldalor.event.commons.domain.controller.PictureInPictureController;
import com.meldalor.event.commons.domain.controller.TranslationMuteController;
import com.meldalor.event.commons.domain.provider.IBroadcastProvider;
import com.meldalor.event.commons.network.datasource.BroadcastingDataSource;
import com.meldalor.event.commons.network.datasource.IBroadcastingDataSource;
import com.meldalor.event.commons.network.datasource.IMatchCenterDataSource;
import com.meldalor.event.commons.network.datasource.MatchCenterDataSource;
import com.meldalor.event.impl.di.AudioTranslationAgentModule_Companion_ProvideDetachedTranslationFactory;
import com.meldalor.event.impl.di.AudioTranslationAgentModule_Companion_ProvideEventViewTranslationFactory;
import com.meldalor.event.impl.domain.agent.AudioTranslationAgent_Factory;
import com.meldalor.event.impl.domain.agent.VisualTranslationAgent_Factory;
import com.meldalor.event.impl.domain.hlsdatasource.AudioHlsDataSource_Factory;
import com.meldalor.event.impl.domain.hlsdatasource.IAudioHlsDataSource;
import com.meldalor.event.impl.domain.hlsdatasource.VideoHlsDataSource_Factory;
import com.meldalor.event.impl.domain.provider.BroadcastProvider_Factory;
import com.meldalor.event.impl.ui.delegate.audiotranslation.DetachedAudioTranslationVMDelegate_Factory;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.solrerix.ui.core.common.formatter.IUrlFormatter;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The event's translations, written by hand like a Dagger component over the committed
 * factories: the player server and match-centre sources behind one broadcast provider, the
 * translations' sound (one mute controller) and picture-in-picture state, the audio translation
 * (one agent for the event page and its detached player, with the detached player's view-model
 * delegate) and, for each page or window that shows video, a visual translation agent with its own
 * stream player.
 */
@SuppressWarnings("unchecked")
public final class EventTranslationGraph {
  /**
   * DoubleCheck memoizes this provider: the first get builds the source, and every later get
   * returns that same object. The next four fields and the audio agent work the same way.
   */
  private final Provider<IBroadcastingDataSource> broadcastingDataSourceProvider;

  private final Provider<IMatchCenterDataSource> matchCenterDataSourceProvider;

  /**
   * Built on the two memoized source providers, so it gets the same source objects however often
   * its factory reads them.
   */
  private final Provider<IBroadcastProvider> broadcastProvider;

  private final Provider<ITranslationMuteController> translationMuteControllerProvider;

  private final Provider<IPictureInPictureController> pictureInPictureControllerProvider;

  /**
   * Not memoized: each get runs the factory again, and the factory gets a new video stream source
   * from its own unscoped factory.
   */
  private final Provider<IVisualTranslationAgent> visualTranslationAgentProvider;

  private final Provider<IAudioTranslationAgent> audioTranslationAgentProvider;

  public EventTranslationGraph(
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider,
      Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IJSONConverter> jsonConverterProvider,
      Provider<IAnalyticsController> analyticsControllerProvider,
      Provider<IScopeSettingsRepository> scopeSettingsRepositoryProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<IUrlFormatter> urlFormatterProvider,
      Provider<Context> contextProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider) {
    // Rebuilt on every get from the current app meta info and device info; nothing caches the
    // string.
    Provider<String> userAgentProvider =
        () -> AppUpdateGraph.userAgent(appMetaInfoProvider.get(), deviceInfoProvider.get());
    // The collaborators are fetched inside the lambda, so they are resolved when the source is
    // first needed, not when the graph is built.
    this.broadcastingDataSourceProvider = DoubleCheck.provider(() -> new BroadcastingDataSource(
        httpClientBuilderProvider.get(), gsonBuilderProvider.get(), loadBalancerHolderProvider.get(),
        sessionProxyProvider.get(), clockProvider.get(), deviceInfoProvider.get(), jsonConverterProvider.get(),
        analyticsControllerProvider.get()));
    this.matchCenterDataSourceProvider = DoubleCheck.provider(() -> new MatchCenterDataSource(
        httpClientBuilderProvider.get(), gsonBuilderProvider.get(), loadBalancerHolderProvider.get(),
        sessionProxyProvider.get(), clockProvider.get(), deviceInfoProvider.get()));
    // The cast through Provider<?> lets a provider with another type argument be held under the
    // interface type, because Java rejects a direct cast between two parameterized types.
    this.broadcastProvider = (Provider<IBroadcastProvider>) (Provider<?>) DoubleCheck.provider(
        BroadcastProvider_Factory.create(broadcastingDataSourceProvider, matchCenterDataSourceProvider,
            scopeSettingsRepositoryProvider, appFeaturesProvider, urlFormatterProvider));
    this.translationMuteControllerProvider = DoubleCheck.provider(TranslationMuteController::new);
    this.pictureInPictureControllerProvider = DoubleCheck.provider(PictureInPictureController::new);
    // Each visual agent plays on its own player.
    this.visualTranslationAgentProvider = (Provider<IVisualTranslationAgent>) (Provider<?>)
        VisualTranslationAgent_Factory.create(broadcastProvider,
            (Provider) VideoHlsDataSource_Factory.create(contextProvider, schedulerProvider, broadcastProvider,
                userAgentProvider, appMetaInfoProvider),
            sessionWatcherProvider, schedulerProvider);
    // Left unmemoized here because only the audio agent's factory reads it, and that factory sits
    // behind DoubleCheck.
    Provider<IAudioHlsDataSource> audioHlsDataSourceProvider = (Provider<IAudioHlsDataSource>) (Provider<?>)
        AudioHlsDataSource_Factory.create(userAgentProvider, contextProvider, schedulerProvider, broadcastProvider);
    // The mute controller is passed as a lambda into the shared TranslationMuteController. The
    // audio agent therefore mutes through the same controller that translationMuteController()
    // returns, and that controller is built only when it is first read.
    this.audioTranslationAgentProvider = (Provider<IAudioTranslationAgent>) (Provider<?>) DoubleCheck.provider(
        AudioTranslationAgent_Factory.create(audioHlsDataSourceProvider, sessionWatcherProvider, schedulerProvider,
            () -> translationMuteControllerProvider.get().getAudioMuteController()));
  }

  public IBroadcastProvider broadcastProvider() {
    return broadcastProvider.get();
  }

  public ITranslationMuteController translationMuteController() {
    return translationMuteControllerProvider.get();
  }

  public IPictureInPictureController pictureInPictureController() {
    return pictureInPictureControllerProvider.get();
  }

  /**
   * Unlike the other accessors, each call returns a different agent on its own video stream
   * source, although the broadcast provider behind them is shared.
   */
  public IVisualTranslationAgent newVisualTranslationAgent() {
    return visualTranslationAgentProvider.get();
  }

  public IAudioTranslationAgent audioTranslationAgent() {
    return audioTranslationAgentProvider.get();
  }

  /**
   * A new module factory is made on each call, but it reads the memoized audio agent, so this view
   * comes from the agent that audioTranslationAgent() returns.
   */
  public IAudioTranslationAgent.IEventViewTranslation eventViewTranslation() {
    return AudioTranslationAgentModule_Companion_ProvideEventViewTranslationFactory
        .create(audioTranslationAgentProvider).get();
  }

  /**
   * Derived from that same shared agent, so the detached player and the event page see one agent's
   * state.
   */
  public IAudioTranslationAgent.IDetachedTranslation detachedTranslation() {
    return AudioTranslationAgentModule_Companion_ProvideDetachedTranslationFactory
        .create(audioTranslationAgentProvider).get();
  }

  /** The detached audio translation's view-model side, for a screen's scopes (the main host's navigator). */
  public IDetachedAudioTranslationVMDelegate detachedAudioTranslationVMDelegate(IScopesProvider scopes) {
    // The detached translation is passed as a method reference and resolved when the factory reads
    // it. The given scopes are closed over unchanged, so the delegate runs in the caller's scopes
    // and not in scopes of its own.
    return DetachedAudioTranslationVMDelegate_Factory.create(this::detachedTranslation, () -> scopes).get();
  }
}
