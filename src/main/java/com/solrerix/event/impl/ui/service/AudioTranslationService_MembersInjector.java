/*
 * Fills the two injected fields of an AudioTranslationService that has already been constructed
 * elsewhere, following Dagger's MembersInjector contract. create stores one provider for the
 * detached audio translation agent and one for the navigation pending-intent factory.
 * injectMembers resolves both and writes them through the static inject helpers, which callers can
 * also use one at a time with ready values.
 */
package com.solrerix.event.impl.ui.service;

import com.meldalor.event.api.domain.agent.IAudioTranslationAgent;
import com.meldalor.navigation.api.INavigationPendingIntentFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AudioTranslationService_MembersInjector implements MembersInjector<AudioTranslationService> {
  private final Provider<IAudioTranslationAgent.IDetachedTranslation> audioTranslationAgentProvider;

  private final Provider<INavigationPendingIntentFactory> navigationPendingIntentFactoryProvider;

  public AudioTranslationService_MembersInjector(
      Provider<IAudioTranslationAgent.IDetachedTranslation> audioTranslationAgentProvider,
      Provider<INavigationPendingIntentFactory> navigationPendingIntentFactoryProvider) {
    this.audioTranslationAgentProvider = audioTranslationAgentProvider;
    this.navigationPendingIntentFactoryProvider = navigationPendingIntentFactoryProvider;
  }

  public static MembersInjector<AudioTranslationService> create(
      Provider<IAudioTranslationAgent.IDetachedTranslation> audioTranslationAgentProvider,
      Provider<INavigationPendingIntentFactory> navigationPendingIntentFactoryProvider) {
    return new AudioTranslationService_MembersInjector(audioTranslationAgentProvider, navigationPendingIntentFactoryProvider);
  }

  @Override
  public void injectMembers(AudioTranslationService instance) {
    // The agent is assigned before the navigation factory. Any value already in either field is
    // overwritten, and nothing here checks for null.
    injectAudioTranslationAgent(instance, audioTranslationAgentProvider.get());
    injectNavigationPendingIntentFactory(instance, navigationPendingIntentFactoryProvider.get());
  }

  public static void injectAudioTranslationAgent(AudioTranslationService instance,
      IAudioTranslationAgent.IDetachedTranslation audioTranslationAgent) {
    // The field is assigned directly, so it must be visible from this package and cannot be
    // private in AudioTranslationService.
    instance.audioTranslationAgent = audioTranslationAgent;
  }

  public static void injectNavigationPendingIntentFactory(AudioTranslationService instance,
      INavigationPendingIntentFactory navigationPendingIntentFactory) {
    instance.navigationPendingIntentFactory = navigationPendingIntentFactory;
  }
}
