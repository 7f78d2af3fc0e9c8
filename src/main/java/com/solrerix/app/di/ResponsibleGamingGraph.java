package com.solrerix.app.di;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.commons.data.dateformat.DateFormatFactory;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.footer.impl.fon.ui.FooterVMDelegate_Factory;
import com.meldalor.responsiblegaming.commons.fon.ui.view.SessionLimitsFragment;
import com.meldalor.responsiblegaming.commons.fon.ui.viewmodel.SessionLimitsViewModel;
import com.meldalor.responsiblegaming.commons.fon.ui.viewmodel.SessionLimitsViewModel_Factory;
import com.meldalor.timepicker.impl.fon.ui.view.TimePickerFragment;
import com.meldalor.timepicker.impl.fon.ui.viewmodel.TimePickerViewModel;
import com.meldalor.timepicker.impl.fon.ui.viewmodel.TimePickerViewModel_Factory;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;
import dagger.MembersInjector;

/**
 * The responsible gaming screens (com.meldalor.responsiblegaming) and the time picker they open,
 * written by hand: the session limits view model over the client controller's playing time limits
 * and the restrictions controller's session reminder, and the fragments' injectors.
 */
final class ResponsibleGamingGraph {

  ResponsibleGamingGraph(final BettingAppComponent component, final ApplicationGraph app) {
    ViewModelFactory factory = component.viewModelFactory();
    factory.registerWithSavedState(SessionLimitsViewModel.class,
        (ViewModelFactory.SavedStateProvider<SessionLimitsViewModel>) handle -> {
          ScopesProvider scopes = new ScopesProvider();
          UrlFormatter urlFormatter = new UrlFormatter();
          return SessionLimitsViewModel_Factory.newInstance(handle, scopes, component.schedulerProvider(),
              app.profileGraph.restrictionsWatcherProvider.get(), app.profileGraph.restrictionsConsumerProvider.get(),
              app.profileGraph.restrictionsUpdaterProvider.get(), app.profileGraph.clientControllerProvider.get(),
              new DateFormatFactory(component.context(), app.clockProvider.get()),
              FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
                  app.appFeaturesProvider.get(), urlFormatter, app.splashGraph.contentRepository(),
                  new ImageUrlFormatter(urlFormatter)),
              component.appMetaInfo(), app.appFeaturesProvider.get(), app.splashGraph.contentRepository());
        });
    factory.register(TimePickerViewModel.class,
        () -> TimePickerViewModel_Factory.newInstance(new ScopesProvider(), component.schedulerProvider()));

    FragmentGraph.registerInjector(SessionLimitsFragment.class, graph -> (MembersInjector<SessionLimitsFragment>) instance -> {
      injectBase(component, app, graph, instance);
      instance.intentHandler = component.navigatorHostGraph().intentHandler(graph.activityGraph());
      instance.restrictionAgent = app.restrictionsGraph.restrictionWidgetAgent(graph.fragmentScopesProvider().get(),
          component.identStatusGraph().restrictionNavigationHandler(graph));
    });
    FragmentGraph.registerInjector(TimePickerFragment.class,
        graph -> (MembersInjector<TimePickerFragment>) instance -> injectBase(component, app, graph, instance));
  }

  private static void injectBase(BettingAppComponent component, ApplicationGraph app, FragmentGraph graph,
      BaseFragment<?> instance) {
    BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
    BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
    BaseFragment_MembersInjector.injectThemeManager(instance, app.splashGraph.themeManager());
    BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
  }
}
