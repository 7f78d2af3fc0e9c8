/*
 * Assembles WorldCupDataUC from ten providers: the world cup, special tables, sport and news
 * repositories, two other use case interfaces, the bet use case, the events and play-off mappers,
 * and the app features. The constructor only records the providers. get() resolves all ten in one
 * call and passes them, in the same fixed order, through newInstance to the WorldCupDataUC
 * constructor. The tournament events and group stage dependencies are requested by interface type,
 * so whichever binding supplies ITournamentEventsUC and IWorldCupOverviewGroupStageUC decides
 * which objects the use case receives.
 */
package com.solrerix.worldcup.impl.fon.domain.uc;

import com.solrerix.worldcup.impl.fon.domain.mapper.IWorldCupUCEventsMapper;
import com.solrerix.worldcup.impl.fon.domain.mapper.IWorldCupUCPlayOffMapper;
import com.solrerix.worldcup.impl.fon.domain.repository.IWorldCupRepository;
import com.meldalor.betting.api.domain.usecase.IBetUC;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.sportbook.commons.specialtablescatalog.ISpecialTablesCatalogRepository;
import com.meldalor.feature.news.commons.domain.repository.INewsRepository;
import com.meldalor.line.commons.domain.repository.ISportRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Instances can be used as a Provider<WorldCupDataUC>, since Dagger's Factory extends Provider.
 */
public final class WorldCupDataUC_Factory implements Factory<WorldCupDataUC> {
  private final Provider<IWorldCupRepository> worldCupRepositoryProvider;

  private final Provider<ISpecialTablesCatalogRepository> specialTablesCatalogRepositoryProvider;

  private final Provider<ISportRepository> sportRepositoryProvider;

  /**
   * Typed by interface, not by the concrete TournamentEventsUC that TournamentEventsUC_Factory
   * builds.
   */
  private final Provider<ITournamentEventsUC> tournamentEventsUCProvider;

  private final Provider<IWorldCupOverviewGroupStageUC> overviewGroupStageUCProvider;

  private final Provider<IBetUC> betUCProvider;

  private final Provider<IWorldCupUCEventsMapper> eventsMapperProvider;

  private final Provider<IWorldCupUCPlayOffMapper> playOffMapperProvider;

  private final Provider<INewsRepository> newsRepositoryProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  public WorldCupDataUC_Factory(Provider<IWorldCupRepository> worldCupRepositoryProvider,
      Provider<ISpecialTablesCatalogRepository> specialTablesCatalogRepositoryProvider,
      Provider<ISportRepository> sportRepositoryProvider,
      Provider<ITournamentEventsUC> tournamentEventsUCProvider,
      Provider<IWorldCupOverviewGroupStageUC> overviewGroupStageUCProvider,
      Provider<IBetUC> betUCProvider, Provider<IWorldCupUCEventsMapper> eventsMapperProvider,
      Provider<IWorldCupUCPlayOffMapper> playOffMapperProvider,
      Provider<INewsRepository> newsRepositoryProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    // Each field is final and assigned once here. No null check is made, so a null provider only
    // shows up when get() dereferences it.
    this.worldCupRepositoryProvider = worldCupRepositoryProvider;
    this.specialTablesCatalogRepositoryProvider = specialTablesCatalogRepositoryProvider;
    this.sportRepositoryProvider = sportRepositoryProvider;
    this.tournamentEventsUCProvider = tournamentEventsUCProvider;
    this.overviewGroupStageUCProvider = overviewGroupStageUCProvider;
    this.betUCProvider = betUCProvider;
    this.eventsMapperProvider = eventsMapperProvider;
    this.playOffMapperProvider = playOffMapperProvider;
    this.newsRepositoryProvider = newsRepositoryProvider;
    this.appFeaturesProvider = appFeaturesProvider;
  }

  @Override
  public WorldCupDataUC get() {
    // One call makes ten provider lookups in parameter order, from worldCupRepositoryProvider
    // first to appFeaturesProvider last, and then builds one new WorldCupDataUC; two calls mean
    // twenty lookups and two separate objects. If any provider throws, the later ones are not
    // called and no use case is built.
    return newInstance(worldCupRepositoryProvider.get(), specialTablesCatalogRepositoryProvider.get(), sportRepositoryProvider.get(), tournamentEventsUCProvider.get(), overviewGroupStageUCProvider.get(), betUCProvider.get(), eventsMapperProvider.get(), playOffMapperProvider.get(), newsRepositoryProvider.get(), appFeaturesProvider.get());
  }

  public static WorldCupDataUC_Factory create(
      Provider<IWorldCupRepository> worldCupRepositoryProvider,
      Provider<ISpecialTablesCatalogRepository> specialTablesCatalogRepositoryProvider,
      Provider<ISportRepository> sportRepositoryProvider,
      Provider<ITournamentEventsUC> tournamentEventsUCProvider,
      Provider<IWorldCupOverviewGroupStageUC> overviewGroupStageUCProvider,
      Provider<IBetUC> betUCProvider, Provider<IWorldCupUCEventsMapper> eventsMapperProvider,
      Provider<IWorldCupUCPlayOffMapper> playOffMapperProvider,
      Provider<INewsRepository> newsRepositoryProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    // Returns a new factory holding the ten providers; none of them is resolved yet.
    return new WorldCupDataUC_Factory(worldCupRepositoryProvider, specialTablesCatalogRepositoryProvider, sportRepositoryProvider, tournamentEventsUCProvider, overviewGroupStageUCProvider, betUCProvider, eventsMapperProvider, playOffMapperProvider, newsRepositoryProvider, appFeaturesProvider);
  }

  public static WorldCupDataUC newInstance(IWorldCupRepository worldCupRepository,
      ISpecialTablesCatalogRepository specialTablesCatalogRepository,
      ISportRepository sportRepository, ITournamentEventsUC tournamentEventsUC,
      IWorldCupOverviewGroupStageUC overviewGroupStageUC, IBetUC betUC,
      IWorldCupUCEventsMapper eventsMapper, IWorldCupUCPlayOffMapper playOffMapper,
      INewsRepository newsRepository, IAppFeatures appFeatures) {
    // Arguments are passed by position, so any change to the parameter order here must be matched
    // in the WorldCupDataUC constructor.
    return new WorldCupDataUC(worldCupRepository, specialTablesCatalogRepository, sportRepository, tournamentEventsUC, overviewGroupStageUC, betUC, eventsMapper, playOffMapper, newsRepository, appFeatures);
  }
}
