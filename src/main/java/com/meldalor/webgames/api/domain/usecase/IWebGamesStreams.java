package com.meldalor.webgames.api.domain.usecase;

import com.meldalor.webgames.api.domain.data.WebGame;
import com.solrerix.core.common.data.Optional;

import io.reactivex.Observable;

import java.util.List;

/**
 * The web-game streams of {@link IWebGamesUC}. Java, because callers read them as properties
 * ({@code webGamesUC.rxCasinoUrl}) while the use case implements them as getters.
 */
public interface IWebGamesStreams {
  Observable<List<WebGame>> getRxWebGames();

  Observable<Optional<String>> getRxCasinoUrl();

  Observable<Optional<String>> getRxCasinoSearchUrl();

  Observable<Optional<String>> getRxLiveCasinoUrl();

  Observable<Optional<String>> getRxVirtualGamesUrl();

  Observable<Optional<String>> getRxCasinoBonusesUrl();
}
