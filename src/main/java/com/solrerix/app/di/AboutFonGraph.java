package com.solrerix.app.di;

import com.meldalor.about.api.domain.repository.IAboutRepository;
import com.meldalor.about.commons.fon.domain.repository.AboutRepository;
import com.meldalor.about.commons.fon.ui.mapper.AboutLinkToAboutLinkVOMapper;
import com.meldalor.about.commons.fon.ui.view.AboutFragment;
import com.meldalor.about.commons.fon.ui.viewmodel.AboutViewModel;
import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.footer.impl.fon.ui.FooterVMDelegate_Factory;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The first about screen (com.meldalor.about, AboutFragment), written by hand: the about links
 * (AboutRepository over the CMS content, the config, the device and the theme), the view model made
 * from the screen's saved state with its footer delegate and link mapper, and the fragment injected
 * with the members of its base and the host activity's intent handler.
 */
final class AboutFonGraph {
  final Provider<IAboutRepository> aboutRepositoryProvider;

  AboutFonGraph(final BettingAppComponent component, final ApplicationGraph app) {
    this.aboutRepositoryProvider = DoubleCheck.provider(() -> new AboutRepository(component.schedulerProvider(),
        app.splashGraph.contentRepository(), component.configController(), app.deviceInfoProvider.get(),
        app.splashGraph.themeManager()));

    component.viewModelFactory().registerWithSavedState(AboutViewModel.class,
        (ViewModelFactory.SavedStateProvider<AboutViewModel>) handle -> {
          ScopesProvider scopes = new ScopesProvider();
          UrlFormatter urlFormatter = new UrlFormatter();
          return new AboutViewModel(handle, scopes, component.schedulerProvider(), aboutRepositoryProvider.get(),
              app.localeManagerProvider.get(),
              FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
                  app.appFeaturesProvider.get(), urlFormatter, app.splashGraph.contentRepository(),
                  new ImageUrlFormatter(urlFormatter)),
              new AboutLinkToAboutLinkVOMapper(component.appMetaInfo()));
        });

    FragmentGraph.registerInjector(AboutFragment.class, graph -> (MembersInjector<AboutFragment>) instance -> {
      BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
      BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
      BaseFragment_MembersInjector.injectThemeManager(instance, app.splashGraph.themeManager());
      BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
      instance.intentHandler = component.navigatorHostGraph().intentHandler(graph.activityGraph());
    });
  }
}
