/*
 * This graph registers how the loyalty promos web screen is built: a saved-state view model
 * factory and a fragment members injector, both closing over the component and the app graph. Two
 * providers are made once per constructor run and feed every view model this factory creates: a
 * cached redirect repository and an uncached external-link use case. All other view model
 * arguments are got or constructed at each creation.
 */
package com.solrerix.app.di;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.commons.converter.JSONConverter;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.core.impl.fon.web.domain.repository.IWebRedirectRepository;
import com.meldalor.core.impl.fon.web.domain.repository.WebRedirectRepository_Factory;
import com.meldalor.core.impl.fon.web.domain.usecases.GetExternalWebLinkByAliasUC_Factory;
import com.meldalor.core.impl.fon.web.domain.usecases.IGetExternalLinkByAliasUC;
import com.meldalor.core.impl.fon.web.ui.view.BaseWebFragment_MembersInjector;
import com.meldalor.loyalty.impl.fon.ui.view.PromosWebFragment;
import com.meldalor.loyalty.impl.fon.ui.viewmodel.PromosWebViewModel;
import com.meldalor.loyalty.impl.fon.ui.viewmodel.PromosWebViewModel_Factory;
import com.solrerix.domain.core.network.impl.GetCookiesUC;
import com.solrerix.ui.core.common.formatter.UrlFormatter;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The loyalty promo's web page, written by hand: the view model from its committed factory on the
 * loyalty controller (the client's loyalty entities, or the actions for a signed-out user), the session
 * and the web page's helpers; the fragment injected with the members of its bases, the app features
 * and the host activity's drawer.
 */
final class PromosWebGraph {
  /**
   * The Provider<?> double casts in this constructor are unchecked, and erasure leaves them
   * unchecked at run time.
   */
  @SuppressWarnings("unchecked")
  PromosWebGraph(final BettingAppComponent component, final ApplicationGraph app) {
    // DoubleCheck keeps one redirect repository for every PromosWebViewModel made here.
    // component::context acts as a Provider that calls context() on each get().
    final Provider<IWebRedirectRepository> webRedirectRepositoryProvider = DoubleCheck.provider(
        (Provider<IWebRedirectRepository>) (Provider<?>) WebRedirectRepository_Factory.create(component::context));
    // The bound method references evaluate app.splashGraph right here, so it must already be set
    // or construction throws NullPointerException. contentRepository() and themeManager() are
    // called only when the factory gets them.
    final Provider<IGetExternalLinkByAliasUC> externalLinkByAliasUCProvider = (Provider<IGetExternalLinkByAliasUC>)
        (Provider<?>) GetExternalWebLinkByAliasUC_Factory.create(app.splashGraph::contentRepository,
            app.deviceInfoProvider, app.splashGraph::themeManager);

    // The arguments are positional and must match the generated newInstance order. Scopes, URL
    // formatter, cookies use case and JSON converter are fresh per view model, while the redirect
    // repository is the shared one.
    component.viewModelFactory().registerWithSavedState(PromosWebViewModel.class,
        (ViewModelFactory.SavedStateProvider<PromosWebViewModel>) handle -> PromosWebViewModel_Factory.newInstance(
            app.appFeaturesProvider.get(), app.loyaltyGraph.loyaltyControllerProvider.get(),
            app.sessionWatcherProvider.get(), new UrlFormatter(), app.splashGraph.themeManager(),
            component.appMetaInfo(), new ScopesProvider(), component.schedulerProvider(), handle,
            externalLinkByAliasUCProvider.get(), app.localeManagerProvider.get(), app.deviceInfoProvider.get(),
            new GetCookiesUC(app.appFeaturesProvider.get(), app.deviceInfoProvider.get(), app.sessionWatcherProvider.get()),
            new JSONConverter(component.gson()), webRedirectRepositoryProvider.get(),
            app.processGraph.registrationPromoUCProvider.get(), app.profileGraph.profileWatcherProvider.get()));

    // Injection runs in base-to-subclass order: BaseFragment members first, then BaseWebFragment
    // members, then the fragment's own fields.
    FragmentGraph.registerInjector(PromosWebFragment.class, graph -> (MembersInjector<PromosWebFragment>) instance -> {
      BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
      BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
      BaseFragment_MembersInjector.injectThemeManager(instance, app.splashGraph.themeManager());
      BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
      BaseWebFragment_MembersInjector.injectIntentHandler(instance,
          component.navigatorHostGraph().intentHandler(graph.activityGraph()));
      BaseWebFragment_MembersInjector.injectGson(instance, component.gson());
      BaseWebFragment_MembersInjector.injectInAppMessagingPopupsUC(instance,
          app.inAppMessagingGraph.inAppMessagingPopupsUCProvider.get());
      instance.appFeatures = app.appFeaturesProvider.get();
      // The drawer host comes from the fragment graph, not from the app graph.
      instance.drawerHostView = graph.drawerHostViewProvider().get();
    });
  }
}
