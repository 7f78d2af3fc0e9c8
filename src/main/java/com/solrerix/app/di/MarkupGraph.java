/*
 * The constructor registers a saved-state builder for the markup view model. registerFragment,
 * called later with the host's intent handler provider, registers the fragment's injector, so that
 * injector exists only after that call.
 */
package com.solrerix.app.di;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.feature.favoriteteam.impl.fon.ui.data.FavoriteFlagLoaderProvider;
import com.meldalor.footer.impl.fon.ui.FooterVMDelegate_Factory;
import com.meldalor.markup.ui.view.MarkupFragment;
import com.meldalor.markup.ui.viewmodel.MarkupViewModel;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;
import com.welmedor.markuprenderer.commons.domain.parser.MarkupParser;
import com.welmedor.markuprenderer.commons.ui.provider.MarkupViewObjectProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The markup page, written by hand: its view model (the parsed markup with the old footer, the
 * sponsor loader and the favourite-team flag loader) from the screen's saved state, and the
 * fragment's injector once the host gives its intent handler ({@link #registerFragment}).
 */
public final class MarkupGraph {
  /**
   * Kept for registerFragment, which runs after construction; favoriteTeams is only captured by
   * the view model builder.
   */
  private final BettingAppComponent component;

  private final ApplicationGraph app;

  private final SplashGraph splash;

  MarkupGraph(BettingAppComponent component, ApplicationGraph app, SplashGraph splash,
      FavoriteTeamsGraph favoriteTeams) {
    this.component = component;
    this.app = app;
    this.splash = splash;
    // Registered with saved state, so each build receives the screen's saved-state handle.
    component.viewModelFactory().registerWithSavedState(MarkupViewModel.class,
        (ViewModelFactory.SavedStateProvider<MarkupViewModel>) handle -> {
          // One scopes provider shared by the view model and its footer delegate.
          ScopesProvider scopes = new ScopesProvider();
          // Used by the footer delegate both directly and inside its ImageUrlFormatter.
          UrlFormatter urlFormatter = new UrlFormatter();
          // Each build makes a new markup parser and view object provider, and a new flag loader
          // provider over the favourite teams repository.
          return new MarkupViewModel(handle, scopes, component.schedulerProvider(),
              app.sportGraph.sponsorLogoProvider(), component.appMetaInfo(),
              new MarkupViewObjectProvider(new MarkupParser()),
              new FavoriteFlagLoaderProvider(favoriteTeams.favoriteTeamsRepositoryProvider.get(), splash.themeManager()),
              FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes,
                  app.localeManagerProvider.get(), app.appFeaturesProvider.get(), urlFormatter,
                  splash.contentRepository(), new ImageUrlFormatter(urlFormatter)));
        });
  }

  /** Registers the markup fragment's injector: its base's members, the host's intent handler, the features. */
  public void registerFragment(Provider<IIntentHandler> intentHandlerProvider) {
    // Each fragment instance gets its members set directly, with no generated injector for the
    // fragment itself.
    FragmentGraph.registerInjector(MarkupFragment.class, graph -> (MembersInjector<MarkupFragment>) instance -> {
      BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
      BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
      BaseFragment_MembersInjector.injectThemeManager(instance, splash.themeManager());
      BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
      // Taken from the caller's provider at each injection, not resolved through the navigator
      // host graph.
      instance.intentHandler = intentHandlerProvider.get();
      instance.appFeatures = app.appFeaturesProvider.get();
    });
  }
}
