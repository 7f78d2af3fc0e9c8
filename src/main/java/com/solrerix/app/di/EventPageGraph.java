package com.solrerix.app.di;

import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.sportbook.api.logo.ILogoRepository;
import com.meldalor.core.sportbook.commons.specialtablescatalog.ISpecialTablesCatalogRepository;
import com.meldalor.event.api.domain.agent.IEventAgent;
import com.meldalor.event.api.domain.repository.IEventRepositoryRx;
import com.meldalor.event.commons.domain.agent.EventAgent;
import com.meldalor.line.commons.domain.mapper.ISportUCTournamentsMapper;
import com.meldalor.line.commons.domain.repository.ISportRepository;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The event page's side of the graph, written by hand like a Dagger component: the event agent
 * (lineup, page catalog, special tables and the outright tournaments of the event's sport), one
 * for the page's use cases and view model to share. It takes the event repository from
 * {@link EventGraph} and the line's repositories and mapper from {@link SportGraph}/{@link TopGraph}.
 */
public final class EventPageGraph {
  private final Provider<IEventAgent> eventAgentProvider;

  public EventPageGraph(
      Provider<IEventRepositoryRx> eventRepositoryProvider,
      Provider<ILogoRepository> logoRepositoryProvider,
      Provider<ISportRepository> sportRepositoryProvider,
      Provider<ISpecialTablesCatalogRepository> specialTablesCatalogRepositoryProvider,
      Provider<ISportUCTournamentsMapper> sportUCTournamentsMapperProvider,
      Provider<ILocaleManager> localeManagerProvider) {
    this.eventAgentProvider = DoubleCheck.provider(() -> new EventAgent(
        eventRepositoryProvider.get(), logoRepositoryProvider.get(), sportRepositoryProvider.get(),
        specialTablesCatalogRepositoryProvider.get(), sportUCTournamentsMapperProvider.get(),
        localeManagerProvider.get()));
  }

  public IEventAgent eventAgent() {
    return eventAgentProvider.get();
  }
}
