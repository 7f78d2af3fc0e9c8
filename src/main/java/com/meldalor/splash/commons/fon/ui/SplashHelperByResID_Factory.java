/*
 * Builds SplashHelperByResID objects for Dagger: get() pulls a Context from the stored provider on
 * each call and hands it to newInstance, so every get() yields a new helper rather than a shared
 * one.
 */
package com.meldalor.splash.commons.fon.ui;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashHelperByResID_Factory implements Factory<SplashHelperByResID> {
  private final Provider<Context> contextProvider;

  public SplashHelperByResID_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SplashHelperByResID get() {
    return newInstance(contextProvider.get());
  }

  public static SplashHelperByResID_Factory create(Provider<Context> contextProvider) {
    return new SplashHelperByResID_Factory(contextProvider);
  }

  public static SplashHelperByResID newInstance(Context context) {
    return new SplashHelperByResID(context);
  }
}
