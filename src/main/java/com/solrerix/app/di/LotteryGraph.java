/*
 * Registers, from the constructor, a saved-state builder for the web lottery view model and a
 * generated members injector for its fragment. Two helpers are set up once per graph and read by
 * every view model build: a lazily created, single web redirect repository and a provider for the
 * external link use case. The rest of the view model's helpers are created new on each build.
 */
package com.solrerix.app.di;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.commons.converter.JSONConverter;
import com.meldalor.core.impl.fon.web.domain.repository.IWebRedirectRepository;
import com.meldalor.core.impl.fon.web.domain.repository.WebRedirectRepository_Factory;
import com.meldalor.core.impl.fon.web.domain.usecases.GetExternalWebLinkByAliasUC_Factory;
import com.meldalor.core.impl.fon.web.domain.usecases.IGetExternalLinkByAliasUC;
import com.meldalor.ident.commons.domain.IdentProcessUrlUC;
import com.meldalor.lottery.impl.ui.view.WebLotteryFragment;
import com.meldalor.lottery.impl.ui.view.WebLotteryFragment_MembersInjector;
import com.meldalor.lottery.impl.ui.viewmodel.WebLotteryViewModel;
import com.meldalor.lottery.impl.ui.viewmodel.WebLotteryViewModel_Factory;
import com.solrerix.domain.core.network.impl.GetCookiesUC;
import com.solrerix.ui.core.common.formatter.UrlFormatter;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The web lottery page, written by hand from its committed factory and members injector: the view
 * model on the games' lottery use case (the CMS frame address), the session, the web page's helpers
 * (cookies, external links, redirects, URL formatting) and a tab-bar delegate of its own; the fragment
 * with the host activity's router, intent handler and drawer, and the tab bar's view delegate.
 */
final class LotteryGraph {
  /**
   * Needed for the casts of generated factories through Provider<?> to the interface-typed
   * providers.
   */
  @SuppressWarnings("unchecked")
  LotteryGraph(final BettingAppComponent component, final ApplicationGraph app) {
    // DoubleCheck makes one repository for this graph, created on the first get and shared by all
    // lottery view models.
    final Provider<IWebRedirectRepository> webRedirectRepositoryProvider = DoubleCheck.provider(
        (Provider<IWebRedirectRepository>) (Provider<?>) WebRedirectRepository_Factory.create(component::context));
    // Not wrapped in DoubleCheck, so each get returns whatever the factory gives. The method
    // references evaluate app.splashGraph at this point, so it must already be set.
    final Provider<IGetExternalLinkByAliasUC> externalLinkByAliasUCProvider = (Provider<IGetExternalLinkByAliasUC>)
        (Provider<?>) GetExternalWebLinkByAliasUC_Factory.create(app.splashGraph::contentRepository,
            app.deviceInfoProvider, app.splashGraph::themeManager);

    // Each build gets a new scopes provider, URL formatter, ident use case, cookies use case and
    // JSON converter; the games and tab bar graphs are looked up at build time, not at
    // registration.
    component.viewModelFactory().registerWithSavedState(WebLotteryViewModel.class,
        (ViewModelFactory.SavedStateProvider<WebLotteryViewModel>) handle -> WebLotteryViewModel_Factory.newInstance(
            app.sessionWatcherProvider.get(), new ScopesProvider(), component.schedulerProvider(), handle,
            new UrlFormatter(), component.gamesGraph().lotteryUCProvider.get(), component.appMetaInfo(),
            app.appFeaturesProvider.get(), app.sessionUpdaterProvider.get(),
            new IdentProcessUrlUC(app.splashGraph.contentRepository(), component.appMetaInfo(),
                app.appFeaturesProvider.get()),
            app.localeManagerProvider.get(),
            new GetCookiesUC(app.appFeaturesProvider.get(), app.deviceInfoProvider.get(), app.sessionWatcherProvider.get()),
            externalLinkByAliasUCProvider.get(), app.splashGraph.themeManager(), new JSONConverter(component.gson()),
            component.tabbarGraph().tabbarVMDelegateProvider.get(), webRedirectRepositoryProvider.get(),
            app.deviceInfoProvider.get(), app.processGraph.registrationPromoUCProvider.get(),
            app.profileGraph.profileWatcherProvider.get()));

    // The intent handler is wrapped in a lambda, so it is resolved for the fragment's activity
    // graph only when the injector asks for it.
    FragmentGraph.registerInjector(WebLotteryFragment.class, graph -> WebLotteryFragment_MembersInjector.create(
        graph.fragmentScopesProvider(), graph.routerProvider(), app.splashGraph::themeManager, component::appMetaInfo,
        () -> component.navigatorHostGraph().intentHandler(graph.activityGraph()), component::gson,
        app.inAppMessagingGraph.inAppMessagingPopupsUCProvider, graph.drawerHostViewProvider(),
        component.tabbarGraph().tabbarViewDelegateProvider));
  }
}
