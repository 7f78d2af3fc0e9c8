/*
 * Builds by hand the restriction objects the screens use. Most providers are wrapped in Dagger's
 * DoubleCheck, so each one builds its object on the first get and then returns that same instance.
 * The use case provider is the exception: it builds a new use case on every get, fed by the cached
 * pieces. The constructor only wires lambdas, so the real dependency chain runs later, when a
 * screen first asks for something. The two public methods combine these shared pieces with a
 * screen's own scopes, router or navigation handler, and return a new object on each call.
 */
package com.solrerix.app.di;

import android.content.Context;
import com.google.gson.GsonBuilder;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.commons.data.dateformat.DateFormatFactory;
import com.meldalor.core.commons.domain.datasource.INotificationPermissionDataSource;
import com.meldalor.core.commons.domain.datasource.NotificationPermissionDataSource;
import com.meldalor.core.commons.domain.uc.SystemAppSettingsUC;
import com.meldalor.feature.systempush.api.uc.IPushRestrictionAlertUC;
import com.meldalor.feature.systempush.impl.uc.PushRestrictionAlertUC;
import com.meldalor.ident.api.domain.controller.IVerificationController;
import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus;
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus;
import com.meldalor.ident.commons.rubettery.domain.datasource.RemoteIdentProcessDataSource_Factory;
import com.meldalor.restrictions.api.fon.domain.controller.IRestrictionCreator;
import com.meldalor.restrictions.api.fon.domain.controller.IRestrictionEventCaster;
import com.meldalor.restrictions.api.fon.domain.controller.IVerificationRestrictionProblemStateCreator;
import com.meldalor.restrictions.api.fon.domain.usecase.IRestrictionUC;
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent;
import com.meldalor.restrictions.api.fon.ui.callback.IRestrictionNavigationHandler;
import com.meldalor.restrictions.impl.ru.domain.RestrictionNavigationEvent;
import com.meldalor.restrictions.impl.ru.domain.controller.RestrictionCreator_Factory;
import com.meldalor.restrictions.impl.ru.domain.controller.RestrictionEventCaster_Factory;
import com.meldalor.restrictions.impl.ru.domain.controller.VerificationRestrictionProblemStateCreator_Factory;
import com.meldalor.restrictions.impl.ru.domain.internal.IRemotePlannedMessageExtractor;
import com.meldalor.restrictions.impl.ru.domain.internal.RemotePlannedMessageExtractor_Factory;
import com.meldalor.restrictions.impl.ru.domain.usecase.RestrictionUC_Factory;
import com.meldalor.restrictions.impl.ru.ui.agent.RestrictionWidgetAgent_Factory;
import com.meldalor.restrictions.impl.ru.ui.callback.RestrictionProblemStateNavigationHandler_Factory;
import com.meldalor.restrictions.api.fon.ui.callback.IRestrictionProblemStateNavigationHandler;
import com.meldalor.navigation.api.IRouter;
import com.meldalor.restrictions.impl.ru.ui.widget.RestrictionWidgetProvider;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

/**
 * The client's restrictions as the screens show them: the creator of the limitations (from the
 * session, the account's restrictions and the verification state), the caster of their widgets'
 * events, the problem-state creator, the push alert, and the use case and widget agent made per
 * screen by their committed factories. Made by {@link ApplicationGraph}.
 */
public final class RestrictionsGraph {
  /**
   * Cached and shared by the restriction creator and the problem-state creator, so both read
   * planned messages through one extractor and one remote ident data source.
   */
  final Provider<IRemotePlannedMessageExtractor> remotePlannedMessageExtractorProvider;

  final Provider<IRestrictionCreator<VerificationStatus, VerificationProcessStatus>> restrictionCreatorProvider;

  /**
   * Cached, so the same caster goes into every screen's use case and every problem-state
   * navigation handler made here.
   */
  final Provider<IRestrictionEventCaster<VerificationStatus, VerificationProcessStatus, RestrictionNavigationEvent>> restrictionEventCasterProvider;

  /**
   * Not built here: it is the profile graph's provider, reused under the generic types the
   * restriction classes expect.
   */
  final Provider<IVerificationController.Watcher<VerificationStatus, VerificationProcessStatus>> verificationWatcherProvider;

  /**
   * Cached. It reads the "system_app_settings" preferences, the same file SettingsGraph opens for
   * its own SystemAppSettingsUC.
   */
  final Provider<INotificationPermissionDataSource> notificationPermissionDataSourceProvider;

  /** App-wide, so an alert the client closed stays closed on every screen. */
  public final Provider<IPushRestrictionAlertUC> pushRestrictionAlertUCProvider;

  /**
   * Cached. It is built on its first get from the verification watcher, the session watcher, the
   * shared extractor and the app features.
   */
  public final Provider<IVerificationRestrictionProblemStateCreator> verificationRestrictionProblemStateCreatorProvider;

  /** A use case per screen: each screen sets its own predicate. */
  public final Provider<IRestrictionUC<VerificationStatus, VerificationProcessStatus, RestrictionNavigationEvent>> restrictionUCProvider;

  /**
   * Read again each time a use case or a widget agent is built, not once at construction.
   */
  private final Provider<ISchedulerProvider> schedulerProvider;

  /**
   * The constructor only assigns fields; it runs no provider's get. The one exception is the read
   * of app.profileGraph, which happens right away, so the app graph's profileGraph must already be
   * set when this graph is made, or the constructor throws a NullPointerException.
   */
  @SuppressWarnings("unchecked")
  RestrictionsGraph(ApplicationGraph app, Provider<Context> contextProvider,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider, Provider<GsonBuilder> gsonBuilderProvider,
      Provider<ISchedulerProvider> schedulerProvider) {
    this.schedulerProvider = schedulerProvider;
    // The double cast through Provider<?> relabels the profile graph's provider with these type
    // arguments. Generics are erased, so nothing is checked at runtime, and the unchecked warning
    // is suppressed above.
    this.verificationWatcherProvider =
        (Provider<IVerificationController.Watcher<VerificationStatus, VerificationProcessStatus>>) (Provider<?>)
            app.profileGraph.verificationWatcherProvider;
    // On the first get, this builds its own DateFormatFactory and RemoteIdentProcessDataSource.
    // They come from the context, the clock (read once for each of the two), the HTTP and Gson
    // builders, and the app's networking pieces.
    this.remotePlannedMessageExtractorProvider = DoubleCheck.provider(
        () -> RemotePlannedMessageExtractor_Factory.newInstance(
            new DateFormatFactory(contextProvider.get(), app.clockProvider.get()),
            RemoteIdentProcessDataSource_Factory.newInstance(httpClientBuilderProvider.get(), gsonBuilderProvider.get(),
                app.loadBalancerHolderProvider.get(), app.sessionNetworkingProxyProvider.get(),
                app.clockProvider.get(), app.deviceInfoProvider.get())));
    // The splash graph's content repository and the app features are read only on the first get,
    // not when this graph is constructed.
    this.restrictionCreatorProvider = DoubleCheck.provider(() -> RestrictionCreator_Factory.newInstance(
        remotePlannedMessageExtractorProvider.get(), app.splashGraph.contentRepository(), app.appFeaturesProvider.get()));
    this.restrictionEventCasterProvider = DoubleCheck.provider(
        () -> RestrictionEventCaster_Factory.newInstance(app.sessionWatcherProvider.get()));
    // The preferences are opened from the context on the first get, and the same permission source
    // is then shared by every use case.
    this.notificationPermissionDataSourceProvider = DoubleCheck.provider(
        () -> new NotificationPermissionDataSource(new SystemAppSettingsUC(
            contextProvider.get().getSharedPreferences("system_app_settings", Context.MODE_PRIVATE))));
    // It has no dependencies and is cached, so a single alert use case is shared by every screen's
    // restriction use case.
    this.pushRestrictionAlertUCProvider = DoubleCheck.provider(PushRestrictionAlertUC::new);
    this.verificationRestrictionProblemStateCreatorProvider = DoubleCheck.provider(
        () -> VerificationRestrictionProblemStateCreator_Factory.newInstance(verificationWatcherProvider.get(),
            app.sessionWatcherProvider.get(), remotePlannedMessageExtractorProvider.get(), app.appFeaturesProvider.get()));
    // This is a plain lambda, not a DoubleCheck, so each get returns a new use case. Its creator,
    // caster, permission source and push alert are still the shared cached instances.
    this.restrictionUCProvider = () -> RestrictionUC_Factory.newInstance(schedulerProvider.get(),
        restrictionCreatorProvider.get(), restrictionEventCasterProvider.get(), app.sessionWatcherProvider.get(),
        notificationPermissionDataSourceProvider.get(), app.profileGraph.restrictionsWatcherProvider.get(),
        verificationWatcherProvider.get(), pushRestrictionAlertUCProvider.get(),
        app.profileGraph.profileSettingsWatcherProvider.get());
  }

  /**
   * The restriction widget agent of one screen, on a use case of its own; the screen's scopes and
   * its navigation handler come with the screen.
   */
  public IRestrictionWidgetAgent restrictionWidgetAgent(IScopesProvider scopesProvider,
      IRestrictionNavigationHandler<RestrictionNavigationEvent> navigationHandler) {
    // Each call makes a new agent with a new RestrictionWidgetProvider and, through
    // restrictionUCProvider, a new use case. Two screens therefore never share a use case.
    return RestrictionWidgetAgent_Factory.newInstance(schedulerProvider.get(), scopesProvider,
        new RestrictionWidgetProvider(), restrictionUCProvider.get(), navigationHandler);
  }

  /** The problem states' restriction actions of one screen, through its router and navigation handler. */
  public IRestrictionProblemStateNavigationHandler restrictionProblemStateNavigationHandler(IRouter router,
      IRestrictionNavigationHandler<RestrictionNavigationEvent> navigationHandler) {
    // Each call makes a new handler, but the event caster it gets is the cached one shared with
    // the use cases.
    return RestrictionProblemStateNavigationHandler_Factory.newInstance(router, navigationHandler,
        restrictionEventCasterProvider.get());
  }
}
