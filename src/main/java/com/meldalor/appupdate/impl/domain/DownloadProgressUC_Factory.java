/*
 * Supplies DownloadProgressUC objects to Dagger. get() reads the application Context from its
 * single provider at call time and hands it to newInstance, which calls the constructor. The
 * static create and newInstance methods serve callers that hold a provider or a Context.
 */
package com.meldalor.appupdate.impl.domain;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DownloadProgressUC_Factory implements Factory<DownloadProgressUC> {
  private final Provider<Context> applicationContextProvider;

  public DownloadProgressUC_Factory(Provider<Context> applicationContextProvider) {
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public DownloadProgressUC get() {
    // No instance is cached here, so each call builds a new use case.
    return newInstance(applicationContextProvider.get());
  }

  public static DownloadProgressUC_Factory create(Provider<Context> applicationContextProvider) {
    return new DownloadProgressUC_Factory(applicationContextProvider);
  }

  public static DownloadProgressUC newInstance(Context applicationContext) {
    return new DownloadProgressUC(applicationContext);
  }
}
