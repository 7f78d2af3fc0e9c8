/*
 * Builds DetachedAudioTranslationVMDelegate objects from two providers, one for the
 * IDetachedTranslation interface nested in IAudioTranslationAgent and one for IScopesProvider.
 * get() resolves both and passes them to newInstance(), which calls the delegate's constructor.
 * create() is a static wrapper around the factory constructor.
 */
package com.meldalor.event.impl.ui.delegate.audiotranslation;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.event.api.domain.agent.IAudioTranslationAgent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DetachedAudioTranslationVMDelegate_Factory implements Factory<DetachedAudioTranslationVMDelegate> {
  private final Provider<IAudioTranslationAgent.IDetachedTranslation> audioTranslationAgentProvider;

  private final Provider<IScopesProvider> scopesProvider;

  public DetachedAudioTranslationVMDelegate_Factory(
      Provider<IAudioTranslationAgent.IDetachedTranslation> audioTranslationAgentProvider,
      Provider<IScopesProvider> scopesProvider) {
    this.audioTranslationAgentProvider = audioTranslationAgentProvider;
    this.scopesProvider = scopesProvider;
  }

  @Override
  public DetachedAudioTranslationVMDelegate get() {
    // The translation agent is resolved before the scopes provider, with one provider call each
    // per invocation. Every call builds a new delegate.
    return newInstance(audioTranslationAgentProvider.get(), scopesProvider.get());
  }

  public static DetachedAudioTranslationVMDelegate_Factory create(
      Provider<IAudioTranslationAgent.IDetachedTranslation> audioTranslationAgentProvider,
      Provider<IScopesProvider> scopesProvider) {
    return new DetachedAudioTranslationVMDelegate_Factory(audioTranslationAgentProvider, scopesProvider);
  }

  /**
   * Skips the providers for callers that already hold both the detached-translation agent and the
   * scopes provider.
   */
  public static DetachedAudioTranslationVMDelegate newInstance(
      IAudioTranslationAgent.IDetachedTranslation audioTranslationAgent,
      IScopesProvider scopesProvider) {
    return new DetachedAudioTranslationVMDelegate(audioTranslationAgent, scopesProvider);
  }
}
