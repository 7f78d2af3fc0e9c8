package com.solrerix.app.di;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.footer.impl.fon.ui.FooterVMDelegate_Factory;
import com.meldalor.loyalty.impl.fon.ui.view.PromosFragment;
import com.meldalor.loyalty.impl.fon.ui.viewmodel.PromosViewModel;
import com.meldalor.loyalty.impl.fon.ui.viewmodel.PromosViewModel_Factory;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;

import dagger.MembersInjector;

/**
 * The promo list (a ticket's promo picker), written by hand: the view model from its committed
 * factory on the loyalty controller, the app's runtime data (where a picked promo goes) and the
 * footer; the fragment injected with the members of its base and the intent handler.
 */
final class PromosGraph {
  @SuppressWarnings("unchecked")
  PromosGraph(final BettingAppComponent component, final ApplicationGraph app) {
    component.viewModelFactory().registerWithSavedState(PromosViewModel.class,
        (ViewModelFactory.SavedStateProvider<PromosViewModel>) handle -> {
          ScopesProvider scopes = new ScopesProvider();
          UrlFormatter urlFormatter = new UrlFormatter();
          return PromosViewModel_Factory.newInstance(handle, scopes, component.schedulerProvider(),
              app.loyaltyGraph.loyaltyControllerProvider.get(), app.runtimeDataProvider.get(),
              FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
                  app.appFeaturesProvider.get(), urlFormatter, app.splashGraph.contentRepository(),
                  new ImageUrlFormatter(urlFormatter)));
        });

    FragmentGraph.registerInjector(PromosFragment.class, graph -> (MembersInjector<PromosFragment>) instance -> {
      BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
      BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
      BaseFragment_MembersInjector.injectThemeManager(instance, app.splashGraph.themeManager());
      BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
      instance.intentHandler = component.navigatorHostGraph().intentHandler(graph.activityGraph());
    });
  }
}
