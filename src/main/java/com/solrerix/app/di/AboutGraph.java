/*
 * Wires the about screen into the shared registries. The constructor registers an AboutViewModel
 * provider with the component's view model factory and an injector factory for AboutFragment with
 * FragmentGraph. Constructing this graph is what makes both resolvable. The links use case
 * provider is public so other graphs can reuse it.
 */
package com.solrerix.app.di;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.solrerix.core.common.dispatchers.DispatchersProvider;
import com.solrerix.data.content.api.IContentRepository;
import com.solrerix.data.device.info.api.IDeviceInfoRepository;
import com.solrerix.data.locale.api.ILocaleRepository;
import com.solrerix.data.theme.api.IThemeRepository;
import com.solrerix.domain.about.api.IGetAboutLinksUC;
import com.solrerix.domain.about.impl.GetAboutLinksUC_Factory;
import com.solrerix.domain.analytics.api.ISendScreenViewEventUC;
import com.solrerix.domain.core.config.api.IGetAppConfigUC;
import com.solrerix.ui.about.impl.AboutFragment;
import com.solrerix.ui.about.impl.AboutLinkToAboutLinkVOMapper_Factory;
import com.solrerix.ui.about.impl.AboutViewModel;
import com.solrerix.ui.about.impl.AboutViewModel_Factory;
import com.solrerix.ui.core.common.formatter.IUrlFormatter;
import com.solrerix.ui.core.mvvm.BaseMVVMFragment_MembersInjector;
import com.solrerix.ui.core.mvvm.ViewModelScopes;
import com.solrerix.ui.core.routing.IRouterV2;

import javax.inject.Provider;

/**
 * The about screen's part of the graph (AboutFragment V2), written by hand: the about-links use
 * case over the content, device, locale and theme repositories, the view model made by its
 * committed factory from the screen's saved state, and the fragment injected with the members of
 * its base (theme repository, the activity's router).
 */
public final class AboutGraph {
  /**
   * Not wrapped in DoubleCheck, so nothing here caches the use case between get() calls.
   */
  public final Provider<IGetAboutLinksUC> getAboutLinksUCProvider;

  @SuppressWarnings("unchecked")
  public AboutGraph(
      BettingAppComponent component,
      Provider<IContentRepository> contentRepositoryProvider,
      Provider<IDeviceInfoRepository> deviceInfoRepositoryProvider,
      Provider<ILocaleRepository> localeRepositoryProvider,
      final Provider<IThemeRepository> themeRepositoryProvider,
      final Provider<IGetAppConfigUC> getAppConfigUCProvider,
      Provider<IUrlFormatter> urlFormatterProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      final Provider<IRouterV2> routerProvider,
      final Provider<ISendScreenViewEventUC> sendScreenViewEventUCProvider) {
    // The cast through Provider<?> widens the concrete factory to the interface type. That cast is
    // unchecked, hence the suppression above.
    this.getAboutLinksUCProvider = (Provider<IGetAboutLinksUC>) (Provider<?>) GetAboutLinksUC_Factory.create(
        contentRepositoryProvider, deviceInfoRepositoryProvider, localeRepositoryProvider, themeRepositoryProvider);
    // The mapper factory is made once, and each new view model takes its mapper from get().
    final AboutLinkToAboutLinkVOMapper_Factory mapperFactory =
        AboutLinkToAboutLinkVOMapper_Factory.create(urlFormatterProvider, appMetaInfoProvider);

    // Runs for every view model creation with that screen's SavedStateHandle. Each run builds
    // fresh ViewModelScopes over a new DispatchersProvider and pulls the router and use cases at
    // that moment.
    component.viewModelFactory().registerWithSavedState(AboutViewModel.class,
        (ViewModelFactory.SavedStateProvider<AboutViewModel>) handle -> AboutViewModel_Factory.newInstance(
            getAboutLinksUCProvider.get(), getAppConfigUCProvider.get(), mapperFactory.get(), handle,
            routerProvider.get(), new ViewModelScopes(new DispatchersProvider()), sendScreenViewEventUCProvider.get()));

    // Runs per fragment graph, so the fragment's router comes from its own graph. The theme
    // repository comes from the constructor's provider.
    FragmentGraph.registerInjector(AboutFragment.class, graph -> {
      final dagger.MembersInjector<com.solrerix.ui.core.mvvm.BaseMVVMFragment<com.solrerix.ui.about.impl.IAboutViewModel>> base =
          BaseMVVMFragment_MembersInjector.create(themeRepositoryProvider, graph.routerProvider());
      // The method reference adapts the base-typed injector to the registry's type. Only the base
      // class's members are injected.
      return base::injectMembers;
    });
  }
}
