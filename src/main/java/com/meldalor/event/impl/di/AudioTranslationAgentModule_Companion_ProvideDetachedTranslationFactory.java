/*
 * Supplies the IDetachedTranslation view of an IAudioTranslationAgent to the Dagger graph. get
 * resolves the agent from its Provider and passes it to provideDetachedTranslation, which
 * delegates to the method of the same name on the module's Companion.
 */
package com.meldalor.event.impl.di;

import com.meldalor.event.api.domain.agent.IAudioTranslationAgent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AudioTranslationAgentModule_Companion_ProvideDetachedTranslationFactory implements Factory<IAudioTranslationAgent.IDetachedTranslation> {
  private final Provider<IAudioTranslationAgent> audioTranslationAgentProvider;

  public AudioTranslationAgentModule_Companion_ProvideDetachedTranslationFactory(
      Provider<IAudioTranslationAgent> audioTranslationAgentProvider) {
    this.audioTranslationAgentProvider = audioTranslationAgentProvider;
  }

  @Override
  public IAudioTranslationAgent.IDetachedTranslation get() {
    return provideDetachedTranslation(audioTranslationAgentProvider.get());
  }

  public static AudioTranslationAgentModule_Companion_ProvideDetachedTranslationFactory create(
      Provider<IAudioTranslationAgent> audioTranslationAgentProvider) {
    return new AudioTranslationAgentModule_Companion_ProvideDetachedTranslationFactory(audioTranslationAgentProvider);
  }

  public static IAudioTranslationAgent.IDetachedTranslation provideDetachedTranslation(
      IAudioTranslationAgent audioTranslationAgent) {
    // checkNotNullFromProvides throws a NullPointerException if the Companion method returns null,
    // so a null binding fails here rather than later in whatever consumes it.
    return Preconditions.checkNotNullFromProvides(AudioTranslationAgentModule.Companion.provideDetachedTranslation(audioTranslationAgent));
  }
}
