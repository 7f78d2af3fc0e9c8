package com.solrerix.app;

import android.app.Application;

import com.solrerix.app.di.BettingAppComponent;

/**
 * The base class Hilt generates for {@link BettingApplication}, written by hand: onCreate injects
 * the application's fields from the singleton graph (through the committed
 * BettingApplication_MembersInjector that the graph registers) before the subclass goes on.
 */
public abstract class Hilt_BettingApplication extends Application {
  private boolean injected = false;

  @Override
  public void onCreate() {
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      if (!BettingAppComponent.of(this).inject(this)) {
        throw new IllegalStateException("No members injector registered for " + getClass().getName());
      }
    }
  }
}
