package com.solrerix.app.di;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.feature.feedback.api.domain.controller.IFeedbackController;
import com.meldalor.feature.feedback.commons.network.FeedbackDataSource;
import com.meldalor.feature.feedback.impl.fon.domain.FeedbackController;
import com.meldalor.feature.feedback.impl.fon.view.FeedbackFragment;
import com.meldalor.feature.feedback.impl.fon.viewmodel.FeedbackViewModel;
import com.meldalor.footer.impl.fon.ui.FooterVMDelegate_Factory;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The feedback form, written by hand: the controller over its data source (clientsapi, with the
 * session of a signed-in client), the view model made from the screen's saved state with the
 * profile (the client's e-mail) and a footer delegate of its own, and the fragment injected with the
 * members of its base and the host activity's intent handler.
 */
final class FeedbackGraph {
  final Provider<IFeedbackController> feedbackControllerProvider;

  FeedbackGraph(final BettingAppComponent component, final ApplicationGraph app) {
    this.feedbackControllerProvider = DoubleCheck.provider(() -> new FeedbackController(new FeedbackDataSource(
        component.httpClientBuilder(), component.gsonBuilder(), app.loadBalancerHolderProvider.get(),
        app.sessionNetworkingProxyProvider.get(), app.clockProvider.get(), app.deviceInfoProvider.get())));

    component.viewModelFactory().registerWithSavedState(FeedbackViewModel.class,
        (ViewModelFactory.SavedStateProvider<FeedbackViewModel>) handle -> {
          ScopesProvider scopes = new ScopesProvider();
          UrlFormatter urlFormatter = new UrlFormatter();
          return new FeedbackViewModel(handle, component.schedulerProvider(), scopes,
              feedbackControllerProvider.get(), app.profileGraph.profileWatcherProvider.get(),
              FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
                  app.appFeaturesProvider.get(), urlFormatter, app.splashGraph.contentRepository(),
                  new ImageUrlFormatter(urlFormatter)));
        });

    FragmentGraph.registerInjector(FeedbackFragment.class, graph -> (MembersInjector<FeedbackFragment>) instance -> {
      BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
      BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
      BaseFragment_MembersInjector.injectThemeManager(instance, app.splashGraph.themeManager());
      BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
      instance.intentHandler = component.navigatorHostGraph().intentHandler(graph.activityGraph());
    });
  }
}
