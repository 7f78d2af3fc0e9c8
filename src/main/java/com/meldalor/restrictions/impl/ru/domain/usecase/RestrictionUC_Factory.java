/*
 * Assembles RestrictionUC objects for Dagger from nine providers: scheduling, restriction creation
 * and event casting, notification permission, push restriction alerts, and the session,
 * restriction, verification and profile settings watchers. The constructor sets each provider once
 * in a final field. get resolves all nine in declared order and hands the results to newInstance,
 * which calls the RestrictionUC constructor directly. create is the static entry point with the
 * same parameters, and newInstance also lets callers build the use case from ready objects without
 * any providers.
 */
package com.meldalor.restrictions.impl.ru.domain.usecase;

import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.commons.domain.datasource.INotificationPermissionDataSource;
import com.meldalor.core.profile.api.domain.IProfileSettingsController;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.feature.systempush.api.uc.IPushRestrictionAlertUC;
import com.meldalor.ident.api.domain.controller.IVerificationController;
import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus;
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus;
import com.meldalor.restrictions.api.fon.domain.controller.IRestrictionCreator;
import com.meldalor.restrictions.api.fon.domain.controller.IRestrictionEventCaster;
import com.meldalor.restrictions.api.fon.domain.controller.IRestrictionsController;
import com.meldalor.restrictions.impl.ru.domain.RestrictionNavigationEvent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RestrictionUC_Factory implements Factory<RestrictionUC> {
  private final Provider<ISchedulerProvider> schedulerProvider;

  /**
   * The creator, the event caster and the verification watcher are all typed on VerificationStatus
   * and VerificationProcessStatus, so the compiler rejects any binding whose type arguments differ
   * from these.
   */
  private final Provider<IRestrictionCreator<VerificationStatus, VerificationProcessStatus>> restrictionCreatorProvider;

  /**
   * Besides the two status types, the event caster is bound to RestrictionNavigationEvent, so a
   * caster for another event type cannot fill this field.
   */
  private final Provider<IRestrictionEventCaster<VerificationStatus, VerificationProcessStatus, RestrictionNavigationEvent>> restrictionEventCasterProvider;

  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<INotificationPermissionDataSource> notificationPermissionDataSourceProvider;

  private final Provider<IRestrictionsController.Watcher> restrictionWatcherProvider;

  private final Provider<IVerificationController.Watcher<VerificationStatus, VerificationProcessStatus>> verificationWatcherProvider;

  private final Provider<IPushRestrictionAlertUC> pushRestrictionAlertUCProvider;

  private final Provider<IProfileSettingsController.Watcher> profileSettingsWatcherProvider;

  /**
   * Stores the providers without resolving or checking them. Nothing is built until get is called,
   * and a null provider only surfaces then, as a NullPointerException.
   */
  public RestrictionUC_Factory(
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<IRestrictionCreator<VerificationStatus, VerificationProcessStatus>> restrictionCreatorProvider,
      Provider<IRestrictionEventCaster<VerificationStatus, VerificationProcessStatus, RestrictionNavigationEvent>> restrictionEventCasterProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<INotificationPermissionDataSource> notificationPermissionDataSourceProvider,
      Provider<IRestrictionsController.Watcher> restrictionWatcherProvider,
      Provider<IVerificationController.Watcher<VerificationStatus, VerificationProcessStatus>> verificationWatcherProvider,
      Provider<IPushRestrictionAlertUC> pushRestrictionAlertUCProvider,
      Provider<IProfileSettingsController.Watcher> profileSettingsWatcherProvider) {
    this.schedulerProvider = schedulerProvider;
    this.restrictionCreatorProvider = restrictionCreatorProvider;
    this.restrictionEventCasterProvider = restrictionEventCasterProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.notificationPermissionDataSourceProvider = notificationPermissionDataSourceProvider;
    this.restrictionWatcherProvider = restrictionWatcherProvider;
    this.verificationWatcherProvider = verificationWatcherProvider;
    this.pushRestrictionAlertUCProvider = pushRestrictionAlertUCProvider;
    this.profileSettingsWatcherProvider = profileSettingsWatcherProvider;
  }

  @Override
  public RestrictionUC get() {
    // Every call resolves all nine providers anew and constructs a fresh RestrictionUC; whether
    // the dependencies themselves are shared depends on how each provider is bound. The arguments
    // are evaluated from left to right, so the scheduler provider is asked first and the profile
    // settings watcher provider last.
    return newInstance(schedulerProvider.get(), restrictionCreatorProvider.get(), restrictionEventCasterProvider.get(), sessionWatcherProvider.get(), notificationPermissionDataSourceProvider.get(), restrictionWatcherProvider.get(), verificationWatcherProvider.get(), pushRestrictionAlertUCProvider.get(), profileSettingsWatcherProvider.get());
  }

  /**
   * Equivalent to calling the constructor. The parameter order must stay identical to the
   * constructor and to newInstance, since all three pass the same nine values by position.
   */
  public static RestrictionUC_Factory create(
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<IRestrictionCreator<VerificationStatus, VerificationProcessStatus>> restrictionCreatorProvider,
      Provider<IRestrictionEventCaster<VerificationStatus, VerificationProcessStatus, RestrictionNavigationEvent>> restrictionEventCasterProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<INotificationPermissionDataSource> notificationPermissionDataSourceProvider,
      Provider<IRestrictionsController.Watcher> restrictionWatcherProvider,
      Provider<IVerificationController.Watcher<VerificationStatus, VerificationProcessStatus>> verificationWatcherProvider,
      Provider<IPushRestrictionAlertUC> pushRestrictionAlertUCProvider,
      Provider<IProfileSettingsController.Watcher> profileSettingsWatcherProvider) {
    return new RestrictionUC_Factory(schedulerProvider, restrictionCreatorProvider, restrictionEventCasterProvider, sessionWatcherProvider, notificationPermissionDataSourceProvider, restrictionWatcherProvider, verificationWatcherProvider, pushRestrictionAlertUCProvider, profileSettingsWatcherProvider);
  }

  /**
   * Builds the use case from already resolved dependencies without touching any provider, passing
   * them in the order the RestrictionUC constructor takes. get routes through here, so resolution
   * and construction share one path.
   */
  public static RestrictionUC newInstance(ISchedulerProvider schedulerProvider,
      IRestrictionCreator<VerificationStatus, VerificationProcessStatus> restrictionCreator,
      IRestrictionEventCaster<VerificationStatus, VerificationProcessStatus, RestrictionNavigationEvent> restrictionEventCaster,
      ISessionController.Watcher sessionWatcher,
      INotificationPermissionDataSource notificationPermissionDataSource,
      IRestrictionsController.Watcher restrictionWatcher,
      IVerificationController.Watcher<VerificationStatus, VerificationProcessStatus> verificationWatcher,
      IPushRestrictionAlertUC pushRestrictionAlertUC,
      IProfileSettingsController.Watcher profileSettingsWatcher) {
    return new RestrictionUC(schedulerProvider, restrictionCreator, restrictionEventCaster, sessionWatcher, notificationPermissionDataSource, restrictionWatcher, verificationWatcher, pushRestrictionAlertUC, profileSettingsWatcher);
  }
}
