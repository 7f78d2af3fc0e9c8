package com.solrerix.app.di;

import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogViewDelegate;
import com.meldalor.feature.systempush.impl.delegate.SystemPushSettingsDialogViewDelegate;
import com.meldalor.ident.api.domain.datasource.IVerificationContentDataSource;
import com.meldalor.ident.api.domain.datasource.IVerificationStatusDescriptionColorResolver;
import com.meldalor.ident.commons.domain.IdentProcessUrlUC;
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus;
import com.meldalor.ident.commons.rubettery.domain.VerificationStatusDescription;
import com.meldalor.ident.impl.ru.di.module.VerificationContentDataSourceModule;
import com.meldalor.ident.impl.ru.di.module.VerificationContentDataSourceModule_ProvideVerificationControllerCertainFactory;
import com.meldalor.ident.impl.ru.di.module.VerificationStatusDescriptionColorResolverModule;
import com.meldalor.ident.impl.ru.di.module.VerificationStatusDescriptionColorResolverModule_ProvideVerificationStatusDescriptionColorResolverFactory;
import com.meldalor.navigation.api.IRouter;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.meldalor.restrictions.api.fon.domain.controller.IIdentStatusAgent;
import com.meldalor.restrictions.api.fon.ui.callback.IRestrictionNavigationHandler;
import com.meldalor.restrictions.impl.ru.domain.RestrictionNavigationEvent;
import com.meldalor.restrictions.impl.ru.domain.agent.IdentStatusAgent_Factory;
import com.meldalor.restrictions.impl.ru.ui.callback.RestrictionNavigationHandler_Factory;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The verification status's side of the side menu, written by hand: the statuses' descriptions
 * from the site's content (one data source, its colours by status), the identification status
 * agent over it, the client's verification watcher and the locale, and, per screen, the
 * restriction navigation (on the screen's router, its activity as the menu's host and its intent
 * handler) with the system push settings dialog.
 */
@SuppressWarnings("unchecked")
public final class IdentStatusGraph {
  public final Provider<IVerificationContentDataSource<VerificationStatus, VerificationStatusDescription>>
      verificationContentDataSourceProvider;

  public final Provider<IIdentStatusAgent> identStatusAgentProvider;

  private final BettingAppComponent component;

  private final ApplicationGraph app;

  IdentStatusGraph(BettingAppComponent component, ApplicationGraph app) {
    this.component = component;
    this.app = app;
    Provider<IVerificationStatusDescriptionColorResolver<VerificationStatus>> colorResolverProvider =
        VerificationStatusDescriptionColorResolverModule_ProvideVerificationStatusDescriptionColorResolverFactory
            .create(new VerificationStatusDescriptionColorResolverModule());
    this.verificationContentDataSourceProvider = DoubleCheck.provider(
        VerificationContentDataSourceModule_ProvideVerificationControllerCertainFactory.create(
            new VerificationContentDataSourceModule(), app.splashGraph::contentRepository, colorResolverProvider));
    this.identStatusAgentProvider = (Provider<IIdentStatusAgent>) (Provider<?>) DoubleCheck.provider(
        IdentStatusAgent_Factory.create(app.restrictionsGraph.verificationWatcherProvider,
            verificationContentDataSourceProvider, app.localeManagerProvider));
  }

  /** The system push settings dialog of a screen, shown through {@code router}. */
  public ISystemPushSettingsDialogViewDelegate systemPushSettingsDialogViewDelegate(IRouter router,
      IIntentHandler intentHandler) {
    return new SystemPushSettingsDialogViewDelegate(router, intentHandler);
  }

  /** The restriction navigation of one screen of {@code graph} (the side menu's, among others). */
  public IRestrictionNavigationHandler<RestrictionNavigationEvent> restrictionNavigationHandler(FragmentGraph graph) {
    IRouter router = graph.routerProvider().get();
    IIntentHandler intentHandler = component.navigatorHostGraph().intentHandler(graph.activityGraph());
    return RestrictionNavigationHandler_Factory.newInstance(verificationContentDataSourceProvider.get(),
        graph.drawerHostViewProvider().get(), intentHandler, app.appFeaturesProvider.get(), router,
        new IdentProcessUrlUC(app.splashGraph.contentRepository(), component.appMetaInfo(),
            app.appFeaturesProvider.get()),
        app.restrictionsGraph.pushRestrictionAlertUCProvider.get(),
        systemPushSettingsDialogViewDelegate(router, intentHandler));
  }
}
