/*
 * Creates AudioTranslationAgent instances for Dagger from four dependencies: an audio HLS data
 * source, a session watcher, a scheduler provider and an audio mute controller. create wraps the
 * four Providers. get resolves them in that order on every call and passes them to newInstance,
 * which calls the agent constructor, so each get returns a new agent.
 */
package com.meldalor.event.impl.domain.agent;

import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.event.api.domain.controller.ITranslationMuteController;
import com.meldalor.event.impl.domain.hlsdatasource.IAudioHlsDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AudioTranslationAgent_Factory implements Factory<AudioTranslationAgent> {
  private final Provider<IAudioHlsDataSource> hlsDataSourceProvider;

  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  /**
   * The field is named schedulerProvider but holds a Provider of ISchedulerProvider; the agent
   * receives the result of its get call, not the Provider.
   */
  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<ITranslationMuteController.IAudio> audioMuteControllerProvider;

  public AudioTranslationAgent_Factory(Provider<IAudioHlsDataSource> hlsDataSourceProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<ITranslationMuteController.IAudio> audioMuteControllerProvider) {
    this.hlsDataSourceProvider = hlsDataSourceProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.schedulerProvider = schedulerProvider;
    this.audioMuteControllerProvider = audioMuteControllerProvider;
  }

  @Override
  public AudioTranslationAgent get() {
    return newInstance(hlsDataSourceProvider.get(), sessionWatcherProvider.get(), schedulerProvider.get(), audioMuteControllerProvider.get());
  }

  public static AudioTranslationAgent_Factory create(
      Provider<IAudioHlsDataSource> hlsDataSourceProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<ITranslationMuteController.IAudio> audioMuteControllerProvider) {
    return new AudioTranslationAgent_Factory(hlsDataSourceProvider, sessionWatcherProvider, schedulerProvider, audioMuteControllerProvider);
  }

  public static AudioTranslationAgent newInstance(IAudioHlsDataSource hlsDataSource,
      ISessionController.Watcher sessionWatcher, ISchedulerProvider schedulerProvider,
      ITranslationMuteController.IAudio audioMuteController) {
    // The argument order follows the AudioTranslationAgent constructor. A caller with already
    // resolved dependencies can use this method and skip the Providers.
    return new AudioTranslationAgent(hlsDataSource, sessionWatcher, schedulerProvider, audioMuteController);
  }
}
