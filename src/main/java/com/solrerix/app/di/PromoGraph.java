package com.solrerix.app.di;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.feature.promo.impl.ui.view.PromoFragment;
import com.meldalor.feature.promo.impl.ui.viewmodel.PromoViewModel;
import com.meldalor.footer.impl.fon.ui.FooterVMDelegate_Factory;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;
import com.welmedor.markuprenderer.commons.domain.parser.MarkupParser;
import com.welmedor.markuprenderer.commons.ui.provider.MarkupViewObjectProvider;

import dagger.MembersInjector;

/**
 * The promo page's view model, written by hand: the CMS page (`Content.UserPage` "promo") through the
 * content repository, rendered by the markup renderer, with a footer delegate of its own; the page's
 * fragment injected with the members of its base, the host's intent handler and the features.
 */
final class PromoGraph {
  PromoGraph(final BettingAppComponent component, final ApplicationGraph app, final SplashGraph splash) {
    component.viewModelFactory().registerWithSavedState(PromoViewModel.class,
        (ViewModelFactory.SavedStateProvider<PromoViewModel>) handle -> {
          ScopesProvider scopes = new ScopesProvider();
          UrlFormatter urlFormatter = new UrlFormatter();
          return new PromoViewModel(handle, splash.contentRepository(), new MarkupViewObjectProvider(new MarkupParser()),
              app.localeManagerProvider.get(),
              FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes,
                  app.localeManagerProvider.get(), app.appFeaturesProvider.get(), urlFormatter,
                  splash.contentRepository(), new ImageUrlFormatter(urlFormatter)),
              scopes, component.schedulerProvider());
        });
    FragmentGraph.registerInjector(PromoFragment.class, graph -> (MembersInjector<PromoFragment>) instance -> {
      BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
      BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
      BaseFragment_MembersInjector.injectThemeManager(instance, splash.themeManager());
      BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
      instance.intentHandler = component.navigatorHostGraph().intentHandler(graph.activityGraph());
      instance.appFeatures = app.appFeaturesProvider.get();
    });
  }
}
