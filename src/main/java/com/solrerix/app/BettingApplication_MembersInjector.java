/*
 * Fills twelve dependency fields of a BettingApplication from providers handed in at construction.
 * injectMembers calls get() on every provider and passes each result to a static setter, which
 * assigns one field directly, in a fixed order from the Timber tree to the zalvovik SDK manager.
 * The static setters can also be called alone to set a single field. Because they write the fields
 * directly, those fields must stay non-private and visible within this package.
 */
package com.solrerix.app;

import com.meldalor.analytics.api.domain.controller.IAnalyticsController;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.commons.lifecycle.ApplicationLifecycleOwner;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.payments.commons.IZalvovikSdkManager;
import com.meldalor.pinsettings.api.domain.agent.IPinWasEnteredAgent;
import com.meldalor.pinsettings.api.domain.provider.IPinCodeProvider;
import com.meldalor.process.web.domain.repository.IProcessDataRepository;
import com.meldalor.responsiblegaming.api.domain.usecase.ISessionRestrictionUC;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import timber.log.Timber;

public final class BettingApplication_MembersInjector implements MembersInjector<BettingApplication> {
  /**
   * The provider fields are final and read only in injectMembers, so one injector can fill many
   * instances. Each instance gets whatever its provider returns at that call.
   */
  private final Provider<Timber.Tree> timberTreeProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  private final Provider<ApplicationLifecycleOwner> appLifecycleOwnerProvider;

  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<IPinCodeProvider> pinCodeProvider;

  private final Provider<ISessionRestrictionUC> sessionRestrictionUCProvider;

  /**
   * Supplies an ISessionController despite the watcher naming. Its value ends up in the
   * application's sessionWatcher field.
   */
  private final Provider<ISessionController> sessionWatcherProvider;

  private final Provider<IAnalyticsController> analyticsControllerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IPinWasEnteredAgent> pinWasEnteredAgentProvider;

  private final Provider<IProcessDataRepository> processDataRepositoryProvider;

  private final Provider<IZalvovikSdkManager> zalvovikSdkManagerProvider;

  /**
   * Stores the twelve providers without calling them, so no dependency is obtained until
   * injectMembers runs. Nothing is checked for null here, so a null provider surfaces only as a
   * NullPointerException when injectMembers reaches it.
   */
  public BettingApplication_MembersInjector(
      Provider<Timber.Tree> timberTreeProvider,
      Provider<ILocaleManager> localeManagerProvider,
      Provider<ApplicationLifecycleOwner> appLifecycleOwnerProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<IPinCodeProvider> pinCodeProvider,
      Provider<ISessionRestrictionUC> sessionRestrictionUCProvider,
      Provider<ISessionController> sessionWatcherProvider,
      Provider<IAnalyticsController> analyticsControllerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IPinWasEnteredAgent> pinWasEnteredAgentProvider,
      Provider<IProcessDataRepository> processDataRepositoryProvider,
      Provider<IZalvovikSdkManager> zalvovikSdkManagerProvider) {
    this.timberTreeProvider = timberTreeProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.appLifecycleOwnerProvider = appLifecycleOwnerProvider;
    this.androidInjectorProvider = androidInjectorProvider;
    this.pinCodeProvider = pinCodeProvider;
    this.sessionRestrictionUCProvider = sessionRestrictionUCProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.pinWasEnteredAgentProvider = pinWasEnteredAgentProvider;
    this.processDataRepositoryProvider = processDataRepositoryProvider;
    this.zalvovikSdkManagerProvider = zalvovikSdkManagerProvider;
  }

  /**
   * Passes its arguments straight to the constructor in the same order and hands the result back
   * typed as the MembersInjector interface. Callers therefore depend only on injectMembers, not on
   * this class.
   */
  public static MembersInjector<BettingApplication> create(
      Provider<Timber.Tree> timberTreeProvider,
      Provider<ILocaleManager> localeManagerProvider,
      Provider<ApplicationLifecycleOwner> appLifecycleOwnerProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<IPinCodeProvider> pinCodeProvider,
      Provider<ISessionRestrictionUC> sessionRestrictionUCProvider,
      Provider<ISessionController> sessionWatcherProvider,
      Provider<IAnalyticsController> analyticsControllerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IPinWasEnteredAgent> pinWasEnteredAgentProvider,
      Provider<IProcessDataRepository> processDataRepositoryProvider,
      Provider<IZalvovikSdkManager> zalvovikSdkManagerProvider) {
    return new BettingApplication_MembersInjector(
        timberTreeProvider,
        localeManagerProvider,
        appLifecycleOwnerProvider,
        androidInjectorProvider,
        pinCodeProvider,
        sessionRestrictionUCProvider,
        sessionWatcherProvider,
        analyticsControllerProvider,
        appMetaInfoProvider,
        pinWasEnteredAgentProvider,
        processDataRepositoryProvider,
        zalvovikSdkManagerProvider);
  }

  @Override
  public void injectMembers(BettingApplication instance) {
    // Providers are called one at a time in this order. If a provider throws, the fields injected
    // before it stay set and the later ones keep their previous values.
    injectTimberTree(instance, timberTreeProvider.get());
    injectLocaleManager(instance, localeManagerProvider.get());
    injectAppLifecycleOwner(instance, appLifecycleOwnerProvider.get());
    injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPinCodeProvider(instance, pinCodeProvider.get());
    injectSessionRestrictionUC(instance, sessionRestrictionUCProvider.get());
    // The session controller goes into the field named sessionWatcher, matching the provider's
    // name rather than its type.
    injectSessionWatcher(instance, sessionWatcherProvider.get());
    injectAnalyticsController(instance, analyticsControllerProvider.get());
    injectAppMetaInfo(instance, appMetaInfoProvider.get());
    injectPinWasEnteredAgent(instance, pinWasEnteredAgentProvider.get());
    injectProcessDataRepository(instance, processDataRepositoryProvider.get());
    // After this last step all twelve fields hold a provider result. A result may be null if a
    // provider returns null, since no value is checked.
    injectZalvovikSdkManager(instance, zalvovikSdkManagerProvider.get());
  }

  /**
   * Each static setter overwrites its field unconditionally. Calling one after injectMembers
   * replaces the injected value, and calling one alone leaves the other eleven fields as they
   * were.
   */
  public static void injectTimberTree(BettingApplication instance, Timber.Tree timberTree) {
    instance.timberTree = timberTree;
  }

  public static void injectLocaleManager(BettingApplication instance,
      ILocaleManager localeManager) {
    instance.localeManager = localeManager;
  }

  public static void injectAppLifecycleOwner(BettingApplication instance,
      ApplicationLifecycleOwner appLifecycleOwner) {
    instance.appLifecycleOwner = appLifecycleOwner;
  }

  public static void injectAndroidInjector(BettingApplication instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }

  public static void injectPinCodeProvider(BettingApplication instance,
      IPinCodeProvider pinCodeProvider) {
    instance.pinCodeProvider = pinCodeProvider;
  }

  public static void injectSessionRestrictionUC(BettingApplication instance,
      ISessionRestrictionUC sessionRestrictionUC) {
    instance.sessionRestrictionUC = sessionRestrictionUC;
  }

  public static void injectSessionWatcher(BettingApplication instance,
      ISessionController sessionWatcher) {
    // Same field as the ISessionController provider feeds in injectMembers, so a value set here is
    // replaced on the next full injection.
    instance.sessionWatcher = sessionWatcher;
  }

  public static void injectAnalyticsController(BettingApplication instance,
      IAnalyticsController analyticsController) {
    instance.analyticsController = analyticsController;
  }

  public static void injectAppMetaInfo(BettingApplication instance, IAppMetaInfo appMetaInfo) {
    instance.appMetaInfo = appMetaInfo;
  }

  public static void injectPinWasEnteredAgent(BettingApplication instance,
      IPinWasEnteredAgent pinWasEnteredAgent) {
    instance.pinWasEnteredAgent = pinWasEnteredAgent;
  }

  public static void injectProcessDataRepository(BettingApplication instance,
      IProcessDataRepository processDataRepository) {
    instance.processDataRepository = processDataRepository;
  }

  public static void injectZalvovikSdkManager(BettingApplication instance,
      IZalvovikSdkManager zalvovikSdkManager) {
    // As with the other setters, the instance must be non-null or the assignment throws a
    // NullPointerException.
    instance.zalvovikSdkManager = zalvovikSdkManager;
  }
}
