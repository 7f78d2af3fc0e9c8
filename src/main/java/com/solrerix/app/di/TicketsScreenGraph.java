/*
 * Registers, at construction, four saved-state view model creators and three fragment injectors
 * for the support ticket screens: the tickets list, a single ticket, the request templates and the
 * blocked-creation notice. Each creator runs when its view model is needed and builds a fresh
 * ScopesProvider, UrlFormatter and DateFormatFactory. The same scopes go to the view model, its
 * delegate and the footer delegate. The delegates read TicketsGraph's repository through its
 * memoized provider, so all ticket screens work on one repository. The injectors set the
 * BaseFragment members and then assign screen-specific fields directly.
 */
package com.solrerix.app.di;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.commons.data.dateformat.DateFormatFactory;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.footer.impl.fon.ui.FooterVMDelegate_Factory;
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent;
import com.meldalor.tickets.commons.ui.delegate.TicketsVMDelegate;
import com.meldalor.tickets.commons.ui.delegate.internal.CouponInfoToBetHistoryVoMapper;
import com.meldalor.tickets.impl.fon.ui.view.TicketFragment;
import com.meldalor.tickets.impl.fon.ui.view.TicketsFragment;
import com.meldalor.tickets.impl.fon.ui.viewmodel.TicketsViewModel;
import com.meldalor.tickets.impl.fon.ui.viewmodel.TicketsViewModel_Factory;
import com.meldalor.tickets.commons.ui.delegate.TicketVMDelegate_Factory;
import com.meldalor.tickets.impl.fon.ui.mapper.TicketAttachmentsMapper;
import com.meldalor.tickets.impl.fon.ui.mapper.TicketMessagesMapper;
import com.meldalor.tickets.impl.fon.ui.viewmodel.TicketViewModel;
import com.meldalor.tickets.impl.fon.ui.viewmodel.TicketViewModel_Factory;
import com.meldalor.tickets.commons.ui.delegate.TicketTemplatesVMDelegate_Factory;
import com.meldalor.tickets.impl.fon.ui.mapper.TicketTemplateGroupMapper;
import com.meldalor.tickets.impl.fon.ui.mapper.TicketTemplateMapper;
import com.meldalor.tickets.impl.fon.ui.view.TicketTemplatesFragment;
import com.meldalor.tickets.impl.fon.ui.viewmodel.TicketTemplateItemsViewModel;
import com.meldalor.tickets.impl.fon.ui.viewmodel.TicketTemplateItemsViewModel_Factory;
import com.meldalor.tickets.impl.fon.ui.viewmodel.TicketsCreationBlockedViewModel;
import com.meldalor.tickets.impl.fon.ui.viewmodel.TicketsCreationBlockedViewModel_Factory;
import com.solrerix.domain.native_content.impl.ParseMarkdownUC_Factory;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;
import dagger.MembersInjector;
import java.util.function.Function;

/**
 * The support tickets list (the support section's tickets page): its view model made by its
 * committed factory over {@link TicketsVMDelegate} (the client's tickets from {@link TicketsGraph}'s
 * repository; the delegate shares the view model's scopes), and its fragment injected by hand (it
 * has no committed members injector). Made by {@link BettingAppComponent}.
 */
public final class TicketsScreenGraph {

  /**
   * Nothing is built here: each lambda below is stored and runs later. restrictionAgents turns a
   * fragment's graph into a restriction widget agent, and only the tickets list fragment's
   * injector applies it.
   */
  TicketsScreenGraph(final BettingAppComponent component, final ApplicationGraph app, final SplashGraph splash,
      final BetSheetGraph betSheet, final HelpCenterGraph helpCenter,
      final Function<FragmentGraph, IRestrictionWidgetAgent> restrictionAgents) {
    // The handle passed to the lambda is the view model's saved state. It goes to both the
    // delegate and the view model.
    component.viewModelFactory().registerWithSavedState(TicketsViewModel.class,
        (ViewModelFactory.SavedStateProvider<TicketsViewModel>) handle -> {
          // Created for each view model and shared by the view model, TicketsVMDelegate and
          // FooterVMDelegate, so all three work on the same scopes.
          ScopesProvider scopes = new ScopesProvider();
          // One UrlFormatter feeds the footer both directly and through the ImageUrlFormatter that
          // wraps it.
          UrlFormatter urlFormatter = new UrlFormatter();
          // Reads the clock when the view model is created. The same factory serves the delegate
          // and the coupon info mapper.
          DateFormatFactory dateFormatFactory = new DateFormatFactory(component.context(), app.clockProvider.get());
          // currencyFormatterProvider.get() and the other getters are called once per argument. A
          // memoized provider hands back one instance for all of those calls; an unmemoized one
          // may give several.
          TicketsVMDelegate delegate = new TicketsVMDelegate(handle, component.schedulerProvider(), scopes,
              app.ticketsGraph.ticketsRepositoryProvider.get(), splash.contentRepository(), dateFormatFactory,
              betSheet.currencyFormatterProvider.get(), app.runtimeDataProvider.get(), app.appFeaturesProvider.get(),
              app.localeManagerProvider.get(),
              FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
                  app.appFeaturesProvider.get(), urlFormatter, splash.contentRepository(),
                  new ImageUrlFormatter(urlFormatter)),
              new CouponInfoToBetHistoryVoMapper(app.appFeaturesProvider.get(), dateFormatFactory,
                  betSheet.currencyFormatterProvider.get()));
          // The view model and its delegate receive the same handle and the same ScopesProvider
          // instance.
          return TicketsViewModel_Factory.newInstance(handle, scopes, component.schedulerProvider(), delegate);
        });

    // The ticket screen (TicketPayload): its delegate by the committed factory, with the help center's repository
    // (captions of the help center posts a ticket links).
    component.viewModelFactory().registerWithSavedState(TicketViewModel.class,
        (ViewModelFactory.SavedStateProvider<TicketViewModel>) handle -> {
          // As in the list's creator, these three objects are new for each ticket view model and
          // shared within it.
          ScopesProvider scopes = new ScopesProvider();
          UrlFormatter urlFormatter = new UrlFormatter();
          DateFormatFactory dateFormatFactory = new DateFormatFactory(component.context(), app.clockProvider.get());
          // Beyond the list's inputs, the ticket delegate takes the help center repository, the
          // message and attachment mappers, a messaging use case factory from TicketsGraph, the
          // event subscription use case and the bet type use case.
          return TicketViewModel_Factory.newInstance(handle, scopes, component.schedulerProvider(),
              TicketVMDelegate_Factory.newInstance(handle, component.schedulerProvider(), scopes,
                  app.ticketsGraph.ticketsRepositoryProvider.get(), helpCenter.helpCenterRepositoryProvider.get(),
                  new TicketMessagesMapper(dateFormatFactory),
                  new CouponInfoToBetHistoryVoMapper(app.appFeaturesProvider.get(), dateFormatFactory,
                      betSheet.currencyFormatterProvider.get()),
                  new TicketAttachmentsMapper(), app.ticketsGraph.ticketMessagingUCFactoryProvider.get(),
                  dateFormatFactory, betSheet.currencyFormatterProvider.get(), app.runtimeDataProvider.get(),
                  splash.contentRepository(),
                  FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes,
                      app.localeManagerProvider.get(), app.appFeaturesProvider.get(), urlFormatter,
                      splash.contentRepository(), new ImageUrlFormatter(urlFormatter)),
                  app.subscriptionGraph.eventSubscriptionUCProvider.get(), app.appFeaturesProvider.get(),
                  app.historyGraph.betTypeUCProvider.get(), app.localeManagerProvider.get()));
        });

    // The ticket templates screen (TicketTemplatesPayload.Normal): its delegate by the committed factory.
    component.viewModelFactory().registerWithSavedState(TicketTemplateItemsViewModel.class,
        (ViewModelFactory.SavedStateProvider<TicketTemplateItemsViewModel>) handle -> {
          // Fresh for each templates view model. The UrlFormatter is wrapped in two separate
          // ImageUrlFormatter instances below: one for the footer and one for the markdown parse
          // use case.
          ScopesProvider scopes = new ScopesProvider();
          UrlFormatter urlFormatter = new UrlFormatter();
          DateFormatFactory dateFormatFactory = new DateFormatFactory(component.context(), app.clockProvider.get());
          // To the common inputs the templates delegate adds the group and template mappers, the
          // history repository, the app meta info and a markdown parse use case.
          return TicketTemplateItemsViewModel_Factory.newInstance(handle, scopes, component.schedulerProvider(),
              TicketTemplatesVMDelegate_Factory.newInstance(handle, component.schedulerProvider(), scopes,
                  app.ticketsGraph.ticketsRepositoryProvider.get(), new TicketTemplateGroupMapper(),
                  new TicketTemplateMapper(new TicketAttachmentsMapper(), app.appFeaturesProvider.get()),
                  new CouponInfoToBetHistoryVoMapper(app.appFeaturesProvider.get(), dateFormatFactory,
                      betSheet.currencyFormatterProvider.get()),
                  app.historyGraph.historyRepositoryProvider.get(), component.appMetaInfo(), dateFormatFactory,
                  betSheet.currencyFormatterProvider.get(), app.runtimeDataProvider.get(), splash.contentRepository(),
                  FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes,
                      app.localeManagerProvider.get(), app.appFeaturesProvider.get(), urlFormatter,
                      splash.contentRepository(), new ImageUrlFormatter(urlFormatter)),
                  ParseMarkdownUC_Factory.newInstance(new ImageUrlFormatter(urlFormatter), urlFormatter),
                  app.subscriptionGraph.eventSubscriptionUCProvider.get(), app.appFeaturesProvider.get()));
        });

    // The screen telling that creating requests is blocked (TicketTemplatesPayload.Blocked).
    component.viewModelFactory().registerWithSavedState(TicketsCreationBlockedViewModel.class,
        (ViewModelFactory.SavedStateProvider<TicketsCreationBlockedViewModel>) handle ->
            TicketsCreationBlockedViewModel_Factory.newInstance(handle, new ScopesProvider(), component.schedulerProvider()));

    // Injectors read their dependencies when a fragment is injected, not when they are registered.
    // Each fragment therefore gets the scopes and router of its own fragment graph.
    FragmentGraph.registerInjector(TicketTemplatesFragment.class,
        graph -> (MembersInjector<TicketTemplatesFragment>) instance -> {
          BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
          BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
          BaseFragment_MembersInjector.injectThemeManager(instance, splash.themeManager());
          BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
          // The clock is read from the app's provider at each injection.
          instance.clock = app.clockProvider.get();
          // The intent handler is requested from navigatorHostGraph for the fragment's own
          // activity graph at each injection.
          instance.intentHandler = component.navigatorHostGraph().intentHandler(graph.activityGraph());
        });

    // The same members as the templates fragment's injector, plus appFeatures.
    FragmentGraph.registerInjector(TicketFragment.class,
        graph -> (MembersInjector<TicketFragment>) instance -> {
          BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
          BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
          BaseFragment_MembersInjector.injectThemeManager(instance, splash.themeManager());
          BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
          instance.clock = app.clockProvider.get();
          instance.intentHandler = component.navigatorHostGraph().intentHandler(graph.activityGraph());
          instance.appFeatures = app.appFeaturesProvider.get();
        });

    // The tickets list fragment gets no clock. In addition to the base members and the intent
    // handler, it gets a restriction agent and the session watcher.
    FragmentGraph.registerInjector(TicketsFragment.class,
        graph -> (MembersInjector<TicketsFragment>) instance -> {
          BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
          BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
          BaseFragment_MembersInjector.injectThemeManager(instance, splash.themeManager());
          BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
          // apply runs once per injection, so each fragment instance gets an agent made from its
          // own graph.
          instance.restrictionAgent = restrictionAgents.apply(graph);
          // Read from the application's session watcher provider at injection time.
          instance.sessionWatcher = app.sessionWatcherProvider.get();
          instance.intentHandler = component.navigatorHostGraph().intentHandler(graph.activityGraph());
        });
  }
}
