package com.solrerix.app.di;

import android.app.Activity;
import android.app.Application;

import com.meldalor.core.impl.fon.web.domain.repository.WebRedirectRepository_Factory;
import com.meldalor.core.impl.fon.web.domain.usecases.GetExternalWebLinkByAliasUC_Factory;
import com.meldalor.core.impl.fon.web.domain.usecases.IGetExternalLinkByAliasUC;
import com.meldalor.event.impl.domain.usecase.SendEventViewOpenUC;
import com.meldalor.ident.commons.domain.IdentProcessUrlUC;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.meldalor.navigation.api.domain.IIntentReceiver;
import com.meldalor.navigation.commons.di.IntentReceiverModule;
import com.meldalor.navigation.commons.domain.usecase.GetPayloadForDeepLinkUC;
import com.meldalor.navigation.commons.domain.usecase.IGetPayloadForDeepLinkUC;
import com.solrerix.data.content.impl.ContentRepository;
import com.solrerix.domain.mandatorybookmakerbanners.impl.GetMandatoryBookmakerBannersUC;
import com.solrerix.ui.core.common.formatter.UrlFormatter;

import java.util.Map;
import java.util.WeakHashMap;

import javax.inject.Provider;

/**
 * The main host's links, written by hand: each host activity gets its own intent handler (the
 * links, deep links and pushes it is opened with, resolved to screens on the activity's router) and
 * intent receiver over it, made by {@link IntentReceiverModule}. The deep-link
 * aliases resolve through {@link GetPayloadForDeepLinkUC} on the application's line, event, loyalty,
 * CMS and web parts.
 */
public final class NavigatorHostGraph {
  private final BettingAppComponent component;

  private final ApplicationGraph app;

  private final GamesGraph games;

  private final Provider<IGetExternalLinkByAliasUC> externalLinkByAliasUCProvider;

  private final Provider<IGetPayloadForDeepLinkUC> getPayloadForDeepLinkUCProvider;

  private final Map<Activity, IIntentHandler> intentHandlers = new WeakHashMap<>();

  /** The module of the pair: a handler per host activity, a receiver over it. */
  private final IntentReceiverModule intentReceiverModule = new IntentReceiverModule();

  @SuppressWarnings("unchecked")
  NavigatorHostGraph(BettingAppComponent component, ApplicationGraph app, GamesGraph games) {
    this.component = component;
    this.app = app;
    this.games = games;
    this.externalLinkByAliasUCProvider = (Provider<IGetExternalLinkByAliasUC>) (Provider<?>)
        GetExternalWebLinkByAliasUC_Factory.create(app.splashGraph::contentRepository, app.deviceInfoProvider,
            app.splashGraph::themeManager);
    this.getPayloadForDeepLinkUCProvider = () -> new GetPayloadForDeepLinkUC(externalLinkByAliasUCProvider.get(),
        component.gson(), app.deviceInfoProvider.get(), component.appMetaInfo(), app.appFeaturesProvider.get(),
        app.eventGraph.signUpProcessUrlUC(), app.loyaltyGraph.loyaltyControllerProvider.get(), new UrlFormatter(),
        app.sessionWatcherProvider.get(), app.topGraph.sportRepositoryProvider.get(),
        app.topGraph.filterStatesRepositoryProvider.get(), app.localeManagerProvider.get(),
        app.eventGraph.disciplineContentRepository(), component.schedulerProvider(), app.eventGraph.eventRepository(),
        new SendEventViewOpenUC(app.analyticsControllerProvider.get()),
        new GetMandatoryBookmakerBannersUC(new ContentRepository(app.splashGraph.contentRepository())));
  }

  private Application application() {
    return (Application) component.context().getApplicationContext();
  }

  /** The deep-link alias resolver of the hosts' intent handlers. */
  public IGetPayloadForDeepLinkUC deepLinkPayloads() {
    return getPayloadForDeepLinkUCProvider.get();
  }

  /** The intent handler of {@code graph}'s activity, made on first use (on the activity's router). */
  public IIntentHandler intentHandler(ActivityGraph graph) {
    synchronized (intentHandlers) {
      IIntentHandler handler = intentHandlers.get(graph.activity());
      if (handler == null) {
        handler = intentReceiverModule.provideIntentHandler(application(), component.gson(),
            app.appFeaturesProvider.get(), app.eventGraph.disciplineContentRepository(),
            getPayloadForDeepLinkUCProvider.get(), app.eventGraph.fullUrlRepository(), component.schedulerProvider(),
            app.sessionWatcherProvider.get(), app.sessionUpdaterProvider.get(), graph.routerProvider().get(),
            app.inAppMessagingGraph.inAppMessagingPopupsUCProvider.get(), app.analyticsControllerProvider.get(),
            app.loyaltyGraph.loyaltyControllerProvider.get(), app.deviceInfoProvider.get(),
            app.eventGraph.signUpProcessUrlUC(),
            new IdentProcessUrlUC(app.splashGraph.contentRepository(), component.appMetaInfo(),
                app.appFeaturesProvider.get()),
            WebRedirectRepository_Factory.create(component::context).get(), games.lotteryUCProvider.get(),
            app.splashGraph.themeManager(), component.appMetaInfo(), app.eventGraph.eventRepository(),
            new SendEventViewOpenUC(app.analyticsControllerProvider.get()), new UrlFormatter(),
            games.getQuickGamesProductsUCProvider.get());
        intentHandlers.put(graph.activity(), handler);
      }
      return handler;
    }
  }

  /** A new intent receiver of {@code graph}'s activity, over its intent handler and router. */
  public IIntentReceiver intentReceiver(ActivityGraph graph) {
    return intentReceiverModule.provideIntentReceiver(intentHandler(graph), graph.routerProvider().get(),
        application(), app.appFeaturesProvider.get());
  }
}
