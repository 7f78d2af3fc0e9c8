/*
 * Exposes an IAudioTranslationAgent as an IEventViewTranslation for injection. Each get call
 * fetches the agent from its Provider and routes it through provideEventViewTranslation to the
 * mapping method on the module's Companion.
 */
package com.meldalor.event.impl.di;

import com.meldalor.event.api.domain.agent.IAudioTranslationAgent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AudioTranslationAgentModule_Companion_ProvideEventViewTranslationFactory implements Factory<IAudioTranslationAgent.IEventViewTranslation> {
  private final Provider<IAudioTranslationAgent> audioTranslationAgentProvider;

  public AudioTranslationAgentModule_Companion_ProvideEventViewTranslationFactory(
      Provider<IAudioTranslationAgent> audioTranslationAgentProvider) {
    this.audioTranslationAgentProvider = audioTranslationAgentProvider;
  }

  @Override
  public IAudioTranslationAgent.IEventViewTranslation get() {
    // The agent is resolved on every call, so whether this binding and others share one agent
    // depends on the agent Provider's scope.
    return provideEventViewTranslation(audioTranslationAgentProvider.get());
  }

  public static AudioTranslationAgentModule_Companion_ProvideEventViewTranslationFactory create(
      Provider<IAudioTranslationAgent> audioTranslationAgentProvider) {
    return new AudioTranslationAgentModule_Companion_ProvideEventViewTranslationFactory(audioTranslationAgentProvider);
  }

  public static IAudioTranslationAgent.IEventViewTranslation provideEventViewTranslation(
      IAudioTranslationAgent audioTranslationAgent) {
    // checkNotNullFromProvides turns a null result from the Companion method into a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(AudioTranslationAgentModule.Companion.provideEventViewTranslation(audioTranslationAgent));
  }
}
