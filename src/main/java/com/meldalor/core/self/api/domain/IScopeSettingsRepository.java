package com.meldalor.core.self.api.domain;

import androidx.annotation.Nullable;

import com.solrerix.core.common.data.Optional;

import io.reactivex.Completable;
import io.reactivex.Observable;

/**
 * The settings of the user's scope (market): its id, and the session rules it sets (how often a
 * full sign-in is due, how long the app may stay idle).
 * Kotlin callers use both the getter names and the property names, hence a Java interface.
 */
public interface IScopeSettingsRepository {
  /** The signed-in user's market, else the one last stored, else the configured default. */
  @Nullable
  Integer getScopeMarket();

  /** The market as it changes; see {@link #trackScopeMarket()}. */
  Observable<Optional<Integer>> getRxScopeMarket();

  /** The settings last fetched (stored between runs). */
  ScopeSettings getScopeSettings();

  Observable<ScopeSettings> getRxScopeSettings();

  /** Fetches the settings from the server and stores them. */
  Completable fetchScopeSettings();

  /** Resolves the market again on every sign-in change while subscribed. */
  Completable trackScopeMarket();
}
