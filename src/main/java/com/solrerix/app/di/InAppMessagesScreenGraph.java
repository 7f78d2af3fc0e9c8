/*
 * Registers two builders when constructed. The first is a saved-state builder that assembles the
 * in-app messages view model from InAppMessagingGraph's controller and popups use case, plus a
 * footer delegate. The second is a members injector that fills the messages fragment from its
 * fragment graph. The object keeps no fields, and these registrations are its only effect, so
 * nothing resolves until it has been constructed.
 */
package com.solrerix.app.di;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.commons.data.dateformat.DateFormatFactory;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.feature.inappmessaging.impl.ui.view.InAppMessagesFragment;
import com.meldalor.feature.inappmessaging.impl.ui.viewmodel.InAppMessagesViewModel;
import com.meldalor.feature.inappmessaging.impl.ui.viewmodel.InAppMessagesViewModel_Factory;
import com.meldalor.footer.impl.fon.ui.FooterVMDelegate_Factory;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;

import dagger.MembersInjector;

/**
 * The in-app messages list, written by hand: the view model from its committed factory over
 * {@link InAppMessagingGraph}'s controller and popups use case (with a footer delegate of its own),
 * and the fragment injected with the members of its base and the host activity's intent handler.
 */
final class InAppMessagesScreenGraph {
  InAppMessagesScreenGraph(final BettingAppComponent component, final ApplicationGraph app) {
    // Read once here and captured by the lambda, so app.inAppMessagingGraph must already be set
    // when this runs; a later reassignment is not seen.
    final InAppMessagingGraph messaging = app.inAppMessagingGraph;
    component.viewModelFactory().registerWithSavedState(InAppMessagesViewModel.class,
        (ViewModelFactory.SavedStateProvider<InAppMessagesViewModel>) handle -> {
          // One scopes provider per view model, handed to both the view model and its footer
          // delegate so both run on the same scopes.
          ScopesProvider scopes = new ScopesProvider();
          // The same formatter serves the footer delegate directly and again through its
          // ImageUrlFormatter.
          UrlFormatter urlFormatter = new UrlFormatter();
          return InAppMessagesViewModel_Factory.newInstance(handle, scopes, component.schedulerProvider(),
              app.sessionWatcherProvider.get(), messaging.inAppMessagingControllerProvider.get(),
              new DateFormatFactory(component.context(), app.clockProvider.get()),
              messaging.inAppMessagingPopupsUCProvider.get(), messaging.currencyFormatterProvider.get(),
              FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
                  app.appFeaturesProvider.get(), urlFormatter, app.splashGraph.contentRepository(),
                  new ImageUrlFormatter(urlFormatter)),
              component.appMetaInfo());
        });

    FragmentGraph.registerInjector(InAppMessagesFragment.class, graph -> (MembersInjector<InAppMessagesFragment>) instance -> {
      BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
      BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
      BaseFragment_MembersInjector.injectThemeManager(instance, app.splashGraph.themeManager());
      BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
      // Resolved for the activity graph of the fragment being injected, anew on every injection.
      instance.intentHandler = component.navigatorHostGraph().intentHandler(graph.activityGraph());
    });
  }
}
