/*
 * Supplies SplashHelperByVO instances through Dagger's Factory contract; each get() asks the
 * Context provider afresh and builds a new helper via newInstance, which can also be called
 * directly when a Context is already at hand.
 */
package com.meldalor.splash.commons.fon.ui;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashHelperByVO_Factory implements Factory<SplashHelperByVO> {
  private final Provider<Context> contextProvider;

  public SplashHelperByVO_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SplashHelperByVO get() {
    return newInstance(contextProvider.get());
  }

  public static SplashHelperByVO_Factory create(Provider<Context> contextProvider) {
    return new SplashHelperByVO_Factory(contextProvider);
  }

  public static SplashHelperByVO newInstance(Context context) {
    return new SplashHelperByVO(context);
  }
}
