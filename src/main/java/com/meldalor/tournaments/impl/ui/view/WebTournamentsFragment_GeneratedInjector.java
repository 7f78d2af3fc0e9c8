/*
 * Declares the single hook through which a WebTournamentsFragment receives its dependencies.
 */
package com.meldalor.tournaments.impl.ui.view;

public interface WebTournamentsFragment_GeneratedInjector {
  void injectWebTournamentsFragment(WebTournamentsFragment webTournamentsFragment);
}
