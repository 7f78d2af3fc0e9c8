/*
 * Registers the support section's view model creator and fragment injector when the graph is
 * constructed; both lambdas are stored and run later. The view model gets its own ScopesProvider
 * on each creation. The injector fills only the four BaseFragment members.
 */
package com.solrerix.app.di;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.support.ui.view.SupportContainerFragment;
import com.meldalor.support.ui.viewmodel.SupportContainerViewModel;
import dagger.MembersInjector;

/**
 * The support section ({@code SupportContainerPayload}): its view model over the session, the app features and
 * {@link ChatGraph}'s chat notifications, and its fragment injected by hand. Made by {@link BettingAppComponent}.
 */
public final class SupportContainerGraph {

  SupportContainerGraph(final BettingAppComponent component, final ApplicationGraph app, final SplashGraph splash,
      final ChatGraph chat) {
    // Each call builds a new view model with a fresh ScopesProvider. The session, app features and
    // chat notification use case are read from their providers at that moment, not when this graph
    // is constructed.
    component.viewModelFactory().registerWithSavedState(SupportContainerViewModel.class,
        (ViewModelFactory.SavedStateProvider<SupportContainerViewModel>) handle -> new SupportContainerViewModel(handle,
            new ScopesProvider(), component.schedulerProvider(), app.sessionWatcherProvider.get(),
            app.appFeaturesProvider.get(), chat.chatNotificationsUCProvider.get()));

    // The fragment's scopes and router are read from the graph of the fragment being injected, so
    // each fragment gets those of its own graph.
    FragmentGraph.registerInjector(SupportContainerFragment.class,
        graph -> (MembersInjector<SupportContainerFragment>) instance -> {
          BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
          BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
          BaseFragment_MembersInjector.injectThemeManager(instance, splash.themeManager());
          BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
        });
  }
}
