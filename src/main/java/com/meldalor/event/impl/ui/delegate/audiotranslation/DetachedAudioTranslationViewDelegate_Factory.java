/*
 * Supplies DetachedAudioTranslationViewDelegate objects by resolving an IRouter from the stored
 * provider on each get() and passing it to the constructor. newInstance() does the same with a
 * router the caller already has.
 */
package com.meldalor.event.impl.ui.delegate.audiotranslation;

import com.meldalor.navigation.api.IRouter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DetachedAudioTranslationViewDelegate_Factory implements Factory<DetachedAudioTranslationViewDelegate> {
  private final Provider<IRouter> routerProvider;

  public DetachedAudioTranslationViewDelegate_Factory(Provider<IRouter> routerProvider) {
    this.routerProvider = routerProvider;
  }

  @Override
  public DetachedAudioTranslationViewDelegate get() {
    // Builds a new view delegate on every call, and the factory keeps no reference to it.
    return newInstance(routerProvider.get());
  }

  public static DetachedAudioTranslationViewDelegate_Factory create(
      Provider<IRouter> routerProvider) {
    return new DetachedAudioTranslationViewDelegate_Factory(routerProvider);
  }

  public static DetachedAudioTranslationViewDelegate newInstance(IRouter router) {
    return new DetachedAudioTranslationViewDelegate(router);
  }
}
