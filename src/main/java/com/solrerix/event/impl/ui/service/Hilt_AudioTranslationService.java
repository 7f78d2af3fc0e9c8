package com.solrerix.event.impl.ui.service;

import android.app.Service;

import com.solrerix.app.di.BettingAppComponent;

/**
 * The base class Hilt generates for {@link AudioTranslationService}, written by hand: the service
 * is injected through the members injector registered for its class when it is created.
 */
public abstract class Hilt_AudioTranslationService extends Service {
  private boolean injected = false;

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      if (!BettingAppComponent.of(this).inject(this)) {
        throw new IllegalStateException("No members injector registered for " + getClass().getName());
      }
    }
  }
}
