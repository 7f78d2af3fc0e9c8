/*
 * Builds the tournament's use cases in the constructor and publishes four providers, then
 * registers the match details view model and its fragment's injector. The repository, the
 * tournament events use case and the data use case are wrapped in DoubleCheck, so each is built on
 * its first get() and then reused for the life of this graph; the match use case and the local
 * events mapper are not, so each get() makes a new one over the shared repository. Each provider
 * is assigned before the factory that takes it is created, since a final field cannot be read
 * before it is set.
 */
package com.solrerix.app.di;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.commons.data.dateformat.DateFormatFactory;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.footer.impl.fon.ui.FooterVMDelegate_Factory;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;
import com.meldalor.feature.news.commons.domain.repository.NewsRepository;
import com.solrerix.worldcup.api.domain.uc.IWorldCupDataUC;
import com.solrerix.worldcup.api.domain.uc.IWorldCupEventUC;
import com.solrerix.worldcup.impl.fon.domain.mapper.WorldCupUCGroupStageMapper;
import com.solrerix.worldcup.impl.fon.domain.mapper.WorldCupUCPlayOffMapper;
import com.solrerix.worldcup.impl.fon.domain.uc.WorldCupDataUC_Factory;
import com.solrerix.worldcup.impl.fon.domain.uc.WorldCupOverviewGroupStageUC_Factory;
import com.solrerix.worldcup.impl.fon.domain.repository.WorldCupRepository;
import com.solrerix.worldcup.impl.fon.domain.repository.WorldCupRepository_Factory;
import com.solrerix.worldcup.impl.fon.domain.mapper.IWorldCupUCEventsMapper;
import com.solrerix.worldcup.impl.fon.domain.mapper.WorldCupUCEventsMapper_Factory;
import com.solrerix.worldcup.impl.fon.domain.uc.ITournamentEventsUC;
import com.solrerix.worldcup.impl.fon.domain.uc.TournamentEventsUC_Factory;
import com.solrerix.worldcup.impl.fon.domain.uc.WorldCupEventUC_Factory;
import com.solrerix.worldcup.impl.fon.ui.mapper.WorldCupEventDetailsViewModelMapper;
import com.solrerix.worldcup.impl.fon.ui.view.WorldCupEventDetailsFragment;
import com.solrerix.worldcup.impl.fon.ui.viewmodel.WorldCupEventDetailsViewModel;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The world cup, written by hand: the tournament page of the CMS, the match of it with its teams,
 * and the match details: its view model (its "payload" from the saved state, a footer delegate of
 * its own) and the fragment's members; the tournament's line events (one use case, it keeps the
 * previous load to mark quote changes); the tournament's table (one instance, it keeps the last
 * table): page, groups, play-off, line and schedule with the bet slip's quote states.
 */
public final class WorldCupGraph {
  /**
   * One repository per graph, shared by the match use case and the data use case; the content and
   * logo repositories come through method references, so they are resolved only when the
   * repository is built.
   */
  public final Provider<WorldCupRepository> worldCupRepositoryProvider;

  public final Provider<IWorldCupEventUC> worldCupEventUCProvider;

  public final Provider<ITournamentEventsUC> tournamentEventsUCProvider;

  public final Provider<IWorldCupDataUC> worldCupDataUCProvider;

  @SuppressWarnings("unchecked")
  WorldCupGraph(final BettingAppComponent component, final ApplicationGraph app, final SplashGraph splash) {
    this.worldCupRepositoryProvider = DoubleCheck.provider(WorldCupRepository_Factory.create(
        splash::contentRepository, app.topGraph.flagsRepositoryProvider, app.sportGraph::logoRepository));
    // Each get() makes a new use case, but all of them read the one memoized repository.
    this.worldCupEventUCProvider = (Provider<IWorldCupEventUC>) (Provider<?>)
        WorldCupEventUC_Factory.create(worldCupRepositoryProvider);
    // Kept local and unscoped: the tournament events factory and the data factory each get a new
    // mapper from it whenever they ask.
    Provider<IWorldCupUCEventsMapper> eventsMapperProvider = (Provider<IWorldCupUCEventsMapper>) (Provider<?>)
        WorldCupUCEventsMapper_Factory.create(app.topGraph.sportUCMarketsMapperProvider,
            app.topGraph.sportUCTournamentsMapperProvider, app.clockProvider);
    // Memoized, so the previous load it keeps is one for all callers, including the data use case,
    // which is handed this same provider.
    this.tournamentEventsUCProvider = DoubleCheck.provider((Provider<ITournamentEventsUC>) (Provider<?>)
        TournamentEventsUC_Factory.create(app.topGraph.sportRepositoryProvider,
            app.topGraph.specialTablesCatalogRepositoryProvider, eventsMapperProvider));
    // The raw Provider casts let providers whose declared types differ from the factory's
    // parameters pass without generic errors; the group-stage use case, play-off mapper and news
    // repository providers are unscoped and make a new object on each get().
    this.worldCupDataUCProvider = DoubleCheck.provider((Provider<IWorldCupDataUC>) (Provider<?>)
        WorldCupDataUC_Factory.create((Provider) worldCupRepositoryProvider,
            app.topGraph.specialTablesCatalogRepositoryProvider, app.topGraph.sportRepositoryProvider,
            tournamentEventsUCProvider,
            (Provider) WorldCupOverviewGroupStageUC_Factory.create(app.topGraph.flagsRepositoryProvider,
                WorldCupUCGroupStageMapper::new, app.clockProvider),
            app.betUCProvider, eventsMapperProvider, (Provider) (Provider<?>) () -> new WorldCupUCPlayOffMapper(),
            () -> new NewsRepository(splash.contentRepository()), app.appFeaturesProvider));

    // The one ScopesProvider is shared by the view model and its footer delegate; the handle
    // carries the screen's saved state in, and each creation takes a new match use case.
    component.viewModelFactory().registerWithSavedState(WorldCupEventDetailsViewModel.class,
        (ViewModelFactory.SavedStateProvider<WorldCupEventDetailsViewModel>) handle -> {
          ScopesProvider scopes = new ScopesProvider();
          UrlFormatter urlFormatter = new UrlFormatter();
          return new WorldCupEventDetailsViewModel(handle, scopes, component.schedulerProvider(),
              worldCupEventUCProvider.get(),
              new WorldCupEventDetailsViewModelMapper(new DateFormatFactory(component.context(), app.clockProvider.get())),
              FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
                  app.appFeaturesProvider.get(), urlFormatter, splash.contentRepository(), new ImageUrlFormatter(urlFormatter)));
        });
    // After the base members, the fragment's intent handler is set through its setter from this
    // graph's activity graph.
    FragmentGraph.registerInjector(WorldCupEventDetailsFragment.class,
        graph -> (MembersInjector<WorldCupEventDetailsFragment>) instance -> {
          BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
          BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
          BaseFragment_MembersInjector.injectThemeManager(instance, splash.themeManager());
          BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
          instance.setIntentHandler(component.navigatorHostGraph().intentHandler(graph.activityGraph()));
        });
  }
}
