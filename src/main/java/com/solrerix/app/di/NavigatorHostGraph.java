package com.solrerix.app.di;

import android.app.Activity;

import com.meldalor.core.impl.fon.web.domain.repository.WebRedirectRepository_Factory;
import com.meldalor.core.impl.fon.web.domain.usecases.GetExternalWebLinkByAliasUC_Factory;
import com.meldalor.core.impl.fon.web.domain.usecases.IGetExternalLinkByAliasUC;
import com.meldalor.event.impl.domain.usecase.SendEventViewOpenUC;
import com.meldalor.ident.commons.domain.IdentProcessUrlUC;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.meldalor.navigation.api.domain.IIntentReceiver;
import com.meldalor.navigation.commons.domain.IntentHandler;
import com.meldalor.navigation.commons.domain.IntentReceiver;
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
 * intent receiver over it. The deep-link aliases resolve through {@link GetPayloadForDeepLinkUC} on
 * the application's line, event, loyalty, CMS and web parts.
 */
public final class NavigatorHostGraph {
  private final BettingAppComponent component;

  private final ApplicationGraph app;

  private final GamesGraph games;

  private final Provider<IGetExternalLinkByAliasUC> externalLinkByAliasUCProvider;

  private final Provider<IGetPayloadForDeepLinkUC> getPayloadForDeepLinkUCProvider;

  private final Map<Activity, IIntentHandler> intentHandlers = new WeakHashMap<>();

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

  /** The deep-link alias resolver of the hosts' intent handlers. */
  public IGetPayloadForDeepLinkUC deepLinkPayloads() {
    return getPayloadForDeepLinkUCProvider.get();
  }

  /** The intent handler of {@code graph}'s activity, made on first use (on the activity's router). */
  public IIntentHandler intentHandler(ActivityGraph graph) {
    synchronized (intentHandlers) {
      IIntentHandler handler = intentHandlers.get(graph.activity());
      if (handler == null) {
        handler = new IntentHandler(app.appFeaturesProvider.get(), component.schedulerProvider(),
            games.lotteryUCProvider.get(), app.eventGraph.disciplineContentRepository(),
            getPayloadForDeepLinkUCProvider.get(), app.eventGraph.eventRepository(),
            app.eventGraph.fullUrlRepository(), component.context(), graph.routerProvider().get(), component.gson(),
            app.sessionWatcherProvider.get(), app.sessionUpdaterProvider.get(), app.analyticsControllerProvider.get(),
            new SendEventViewOpenUC(app.analyticsControllerProvider.get()),
            app.loyaltyGraph.loyaltyControllerProvider.get(),
            app.inAppMessagingGraph.inAppMessagingPopupsUCProvider.get(), app.deviceInfoProvider.get(),
            app.eventGraph.signUpProcessUrlUC(),
            new IdentProcessUrlUC(app.splashGraph.contentRepository(), component.appMetaInfo(),
                app.appFeaturesProvider.get()),
            WebRedirectRepository_Factory.create(component::context).get(), app.splashGraph.themeManager(),
            component.appMetaInfo(), new UrlFormatter(), games.getQuickGamesProductsUCProvider.get());
        intentHandlers.put(graph.activity(), handler);
      }
      return handler;
    }
  }

  /** A new intent receiver of {@code graph}'s activity, over its intent handler and router. */
  public IIntentReceiver intentReceiver(ActivityGraph graph) {
    return new IntentReceiver(intentHandler(graph), graph.routerProvider().get(), component.context(),
        app.appFeaturesProvider.get());
  }
}
