package com.solrerix.app.di;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.process.web.ui.view.ProcessWebFragment;
import com.meldalor.process.web.ui.viewmodel.ProcessWebViewModel;

/**
 * The web process page (sign-up, identification, video identification; ProcessWebScreen): its view
 * model from the screen's saved state (the payload) over the session, profile, verification, process
 * data, content, analytics, in-app messaging and registration promo of the app, and the page's
 * members (the base's, the app's Gson and the activity's intent handler).
 */
final class ProcessWebGraph {

  ProcessWebGraph(BettingAppComponent component, ApplicationGraph app) {
    component.viewModelFactory().registerWithSavedState(ProcessWebViewModel.class,
        (ViewModelFactory.SavedStateProvider<ProcessWebViewModel>) handle -> new ProcessWebViewModel(handle,
            new ScopesProvider(), component.schedulerProvider(), app.localeManagerProvider.get(),
            app.deviceInfoProvider.get(), app.sessionWatcherProvider.get(), app.sessionUpdaterProvider.get(),
            app.sessionConsumerProvider.get(), app.profileGraph.updateProfileUCProvider.get(),
            app.profileGraph.profileWatcherProvider.get(), app.profileGraph.verificationWatcherProvider.get(),
            app.profileGraph.verificationConsumerProvider.get(), app.splashGraph.contentRepository(),
            app.splashGraph.themeManager(), app.analyticsControllerProvider.get(),
            app.processDataRepositoryProvider.get(), app.appFeaturesProvider.get(),
            app.inAppMessagingGraph.inAppMessagingPopupsUCProvider.get(),
            app.processGraph.registrationPromoUCProvider.get()));

    FragmentGraph.registerInjector(ProcessWebFragment.class, graph -> instance -> {
      BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
      BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
      BaseFragment_MembersInjector.injectThemeManager(instance, app.splashGraph.themeManager());
      BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
      instance.gson = component.gson();
      instance.intentHandler = component.navigatorHostGraph().intentHandler(graph.activityGraph());
    });
  }
}
