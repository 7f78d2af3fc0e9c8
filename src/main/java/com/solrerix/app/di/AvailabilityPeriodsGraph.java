/*
 * Registers factories for the availability periods screen and its settings screen: two view
 * models, each built from its saved-state handle, and two fragment injectors keyed by fragment
 * class. The constructor only stores lambdas. Each view model is assembled when the factory is
 * asked for it, reading the component and app graphs at that moment. Each injector fills the base
 * fragment's members from the fragment graph passed to it.
 */
package com.solrerix.app.di;

import com.meldalor.availabilityperiods.impl.ui.common.MinutesToTimeFormatter;
import com.meldalor.availabilityperiods.impl.ui.common.OrderedWeekDaysFactory;
import com.meldalor.availabilityperiods.impl.ui.screens.main.AvailabilityPeriodsFragment;
import com.meldalor.availabilityperiods.impl.ui.screens.main.AvailabilityPeriodsViewModel;
import com.meldalor.availabilityperiods.impl.ui.screens.main.mapper.AvailabilityPeriodsMapper;
import com.meldalor.availabilityperiods.impl.domain.GetNeedToLogOutUC;
import com.meldalor.availabilityperiods.impl.ui.screens.settings.AvailabilityPeriodsSettingsFragment;
import com.meldalor.availabilityperiods.impl.ui.screens.settings.AvailabilityPeriodsSettingsViewModel;
import com.meldalor.availabilityperiods.impl.ui.screens.settings.mapper.AvailabilityPeriodsSettingsMapper_Factory;
import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.commons.data.dateformat.DateFormatFactory;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.footer.impl.fon.ui.FooterVMDelegate_Factory;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;
import dagger.MembersInjector;

/**
 * The availability periods screen (com.meldalor.availabilityperiods, AvailabilityPeriodsFragment),
 * written by hand: its view model over the client controller's periods, the CMS alerts and the
 * footer, and the fragment's injector; the settings screen's view model (the periods edited and
 * saved through the client controller) and its fragment's injector.
 */
final class AvailabilityPeriodsGraph {

  /**
   * Nothing is built here. The component and app graphs are captured by the lambdas and read on
   * each request.
   */
  AvailabilityPeriodsGraph(final BettingAppComponent component, final ApplicationGraph app) {
    component.viewModelFactory().registerWithSavedState(AvailabilityPeriodsViewModel.class,
        (ViewModelFactory.SavedStateProvider<AvailabilityPeriodsViewModel>) handle -> {
          // One scopes instance is passed to both the view model and its footer delegate, so the
          // footer's work runs in the view model's scopes.
          ScopesProvider scopes = new ScopesProvider();
          // The same URL formatter serves the footer delegate directly and through the image URL
          // formatter that wraps it.
          UrlFormatter urlFormatter = new UrlFormatter();
          return new AvailabilityPeriodsViewModel(handle, scopes, component.schedulerProvider(),
              FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
                  app.appFeaturesProvider.get(), urlFormatter, app.splashGraph.contentRepository(),
                  new ImageUrlFormatter(urlFormatter)),
              app.splashGraph.contentRepository(), component.appMetaInfo(), app.appFeaturesProvider.get(),
              app.profileGraph.clientControllerProvider.get(),
              new AvailabilityPeriodsMapper(new DateFormatFactory(component.context(), app.clockProvider.get()),
                  new OrderedWeekDaysFactory(), new MinutesToTimeFormatter()));
        });

    // Unlike the main screen, the settings view model gets its own new scopes, mapper and
    // week-days factory on every request. Nothing here is shared with the main screen's view
    // model.
    component.viewModelFactory().registerWithSavedState(AvailabilityPeriodsSettingsViewModel.class,
        (ViewModelFactory.SavedStateProvider<AvailabilityPeriodsSettingsViewModel>) handle -> new AvailabilityPeriodsSettingsViewModel(
            app.profileGraph.clientControllerProvider.get(),
            AvailabilityPeriodsSettingsMapper_Factory.newInstance(new MinutesToTimeFormatter(), new OrderedWeekDaysFactory()),
            new OrderedWeekDaysFactory(), new DateFormatFactory(component.context(), app.clockProvider.get()),
            app.sessionControllerProvider.get(), app.clockProvider.get(), new GetNeedToLogOutUC(), handle,
            new ScopesProvider(), component.schedulerProvider()));
    // The settings fragment needs only the four base-fragment members, set in the same order as
    // for the main fragment.
    FragmentGraph.registerInjector(AvailabilityPeriodsSettingsFragment.class,
        graph -> (MembersInjector<AvailabilityPeriodsSettingsFragment>) instance -> {
          // The scopes come from the fragment graph given to the injector, not from the app graph,
          // so they follow that fragment graph rather than the application.
          BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
          BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
          BaseFragment_MembersInjector.injectThemeManager(instance, app.splashGraph.themeManager());
          BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
        });

    // This injector matches the settings one apart from the intent handler set last.
    FragmentGraph.registerInjector(AvailabilityPeriodsFragment.class,
        graph -> (MembersInjector<AvailabilityPeriodsFragment>) instance -> {
          BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
          BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
          BaseFragment_MembersInjector.injectThemeManager(instance, app.splashGraph.themeManager());
          BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
          // The intent handler is assigned to the field directly. It is built for the activity
          // graph of the fragment graph being injected, so it belongs to the hosting activity.
          instance.intentHandler = component.navigatorHostGraph().intentHandler(graph.activityGraph());
        });
  }
}
