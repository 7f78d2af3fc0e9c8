package com.solrerix.app.di;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.feature.news.impl.ui.view.NewsDetailsFragment;
import com.meldalor.feature.news.impl.ui.view.NewsFragment;
import com.meldalor.feature.news.impl.ui.view.child.NewsPageFragment;
import com.meldalor.feature.news.commons.domain.repository.INewsRepository;
import com.meldalor.feature.news.commons.domain.repository.NewsRepository;
import com.meldalor.feature.news.impl.ui.util.INewsMapper;
import com.meldalor.feature.news.impl.ui.util.NewsMapper;
import com.meldalor.feature.news.impl.ui.viewmodel.NewsDetailsViewModel;
import com.meldalor.feature.news.impl.ui.viewmodel.NewsViewModel;
import com.meldalor.feature.news.impl.ui.viewmodel.child.NewsPageViewModel;
import com.meldalor.footer.api.ui.IFooterVMDelegate;
import com.meldalor.footer.impl.fon.ui.FooterVMDelegate_Factory;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;
import com.welmedor.markuprenderer.commons.ui.provider.MarkupViewObjectProvider;
import com.welmedor.markuprenderer.commons.domain.parser.MarkupParser;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The news, written by hand in the style of the generated factories: one news repository over the
 * CMS content repository (its cache of loaded pages is shared by the list and its pages), the
 * mapper, and the list, page and details view models (page and details read their "payload" from
 * the saved state), each with a footer delegate of its own; the news, news page and news details fragments are
 * injected here too.
 */
public final class NewsGraph {
  public final Provider<INewsRepository> newsRepositoryProvider;

  private final Provider<INewsMapper> newsMapperProvider = NewsMapper::new;

  NewsGraph(final BettingAppComponent component, final ApplicationGraph app, final SplashGraph splash) {
    this.newsRepositoryProvider = DoubleCheck.provider(() -> new NewsRepository(splash.contentRepository()));

    component.viewModelFactory().register(NewsViewModel.class, () -> new NewsViewModel(new ScopesProvider(),
        component.schedulerProvider(), newsRepositoryProvider.get(), newsMapperProvider.get(),
        app.localeManagerProvider.get()));
    component.viewModelFactory().registerWithSavedState(NewsPageViewModel.class,
        (ViewModelFactory.SavedStateProvider<NewsPageViewModel>) handle -> {
          ScopesProvider scopes = new ScopesProvider();
          return new NewsPageViewModel(handle, scopes, component.schedulerProvider(), newsRepositoryProvider.get(),
              footer(component, app, splash, scopes), newsMapperProvider.get());
        });
    component.viewModelFactory().registerWithSavedState(NewsDetailsViewModel.class,
        (ViewModelFactory.SavedStateProvider<NewsDetailsViewModel>) handle -> {
          ScopesProvider scopes = new ScopesProvider();
          return new NewsDetailsViewModel(handle, new MarkupViewObjectProvider(new MarkupParser()),
              newsRepositoryProvider.get(), footer(component, app, splash, scopes), newsMapperProvider.get(),
              scopes, component.schedulerProvider());
        });
    // A news page (NewsPageFragment): the members of its base and its own, the host activity's intent handler.
    FragmentGraph.registerInjector(NewsPageFragment.class, graph -> (MembersInjector<NewsPageFragment>) instance -> {
      BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
      BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
      BaseFragment_MembersInjector.injectThemeManager(instance, splash.themeManager());
      BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
      instance.setAppFeatures(app.appFeaturesProvider.get());
      instance.setIntentHandler(component.navigatorHostGraph().intentHandler(graph.activityGraph()));
    });
    // A piece of news (NewsDetailsFragment): the members of its base, the host's intent handler, the features.
    FragmentGraph.registerInjector(NewsDetailsFragment.class, graph -> (MembersInjector<NewsDetailsFragment>) instance -> {
      BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
      BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
      BaseFragment_MembersInjector.injectThemeManager(instance, splash.themeManager());
      BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
      instance.intentHandler = component.navigatorHostGraph().intentHandler(graph.activityGraph());
      instance.appFeatures = app.appFeaturesProvider.get();
    });
    // The news' tabs (NewsFragment): the members of its base.
    FragmentGraph.registerInjector(NewsFragment.class, graph -> (MembersInjector<NewsFragment>) instance -> {
      BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
      BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
      BaseFragment_MembersInjector.injectThemeManager(instance, splash.themeManager());
      BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
    });
  }

  private static IFooterVMDelegate footer(BettingAppComponent component, ApplicationGraph app, SplashGraph splash,
      ScopesProvider scopes) {
    UrlFormatter urlFormatter = new UrlFormatter();
    return FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
        app.appFeaturesProvider.get(), urlFormatter, splash.contentRepository(), new ImageUrlFormatter(urlFormatter));
  }
}
