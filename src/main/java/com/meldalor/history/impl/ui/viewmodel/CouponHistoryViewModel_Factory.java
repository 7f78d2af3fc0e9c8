/*
 * Builds CouponHistoryViewModel instances for Dagger from seventeen injected providers. The
 * constructor and create only store the providers and resolve nothing. get() is the point where
 * each provider is asked for its value, and the results go to newInstance, which calls the view
 * model's constructor. Each get() call therefore resolves all seventeen dependencies again and
 * constructs a new view model. Whether those dependencies are shared objects depends on the
 * providers, not on this class. Callers that already hold the dependencies can call newInstance
 * directly and skip the providers.
 */
package com.meldalor.history.impl.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.commons.domain.uc.ISystemAppSettingsUC;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;
import com.meldalor.core.profile.api.domain.IProfileController;
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider;
import com.meldalor.event.api.domain.usecase.ISendEventViewOpenUC;
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider;
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogVMDelegate;
import com.meldalor.footer.api.ui.IFooterVMDelegate;
import com.meldalor.history.api.domain.repository.IHistoryRepositoryRx;
import com.meldalor.history.api.domain.usecase.ICouponHistoryUC;
import com.meldalor.onboarding.api.domain.IOnboardingController;
import com.meldalor.subscription.commons.ui.delegate.IResultSubscriptionNotificationVMDelegateRx;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CouponHistoryViewModel_Factory implements Factory<CouponHistoryViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * This field is a Provider of an IScopesProvider, so there are two levels of providing. get()
   * unwraps only the outer level and passes the IScopesProvider object itself to the view model.
   */
  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  /**
   * Supplies the nested IProfileController.Watcher type rather than the controller. That watcher
   * is what the view model's constructor receives as profileWatcher.
   */
  private final Provider<IProfileController.Watcher> profileWatcherProvider;

  private final Provider<ICurrencyFormatter> currencyFormatterProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<IHistoryRepositoryRx> historyRepositoryProvider;

  private final Provider<ISystemPushSettingsDialogVMDelegate> systemPushSettingsDialogVMDelegateProvider;

  private final Provider<ISystemAppSettingsUC> systemAppSettingsUCProvider;

  private final Provider<ICouponHistoryUC> couponHistoryUCProvider;

  private final Provider<ISendEventViewOpenUC> sendEventViewOpenUCProvider;

  private final Provider<IResultSubscriptionNotificationVMDelegateRx> resultSubscriptionNotificationVMDelegateProvider;

  /**
   * Despite the name, this field is the Provider of an ISponsorLogoProvider. Its value reaches
   * newInstance as the sponsorLogo argument.
   */
  private final Provider<ISponsorLogoProvider> sponsorLogoProvider;

  /**
   * Supplies an IFavoriteFlagLoaderProvider, which is passed on under the parameter name
   * favouriteTeamFlagLoader.
   */
  private final Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider;

  private final Provider<IOnboardingController> onboardingControllerProvider;

  private final Provider<IFooterVMDelegate> footerVMDelegateProvider;

  /**
   * Only assigns each provider to its field by name, calling none of them. A dependency that is
   * costly to create, or not yet available, is therefore not touched until get() runs. Adding a
   * dependency means updating this constructor, create, get and newInstance together.
   */
  public CouponHistoryViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<IHistoryRepositoryRx> historyRepositoryProvider,
      Provider<ISystemPushSettingsDialogVMDelegate> systemPushSettingsDialogVMDelegateProvider,
      Provider<ISystemAppSettingsUC> systemAppSettingsUCProvider,
      Provider<ICouponHistoryUC> couponHistoryUCProvider,
      Provider<ISendEventViewOpenUC> sendEventViewOpenUCProvider,
      Provider<IResultSubscriptionNotificationVMDelegateRx> resultSubscriptionNotificationVMDelegateProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider,
      Provider<IOnboardingController> onboardingControllerProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
    this.profileWatcherProvider = profileWatcherProvider;
    this.currencyFormatterProvider = currencyFormatterProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.historyRepositoryProvider = historyRepositoryProvider;
    this.systemPushSettingsDialogVMDelegateProvider = systemPushSettingsDialogVMDelegateProvider;
    this.systemAppSettingsUCProvider = systemAppSettingsUCProvider;
    this.couponHistoryUCProvider = couponHistoryUCProvider;
    this.sendEventViewOpenUCProvider = sendEventViewOpenUCProvider;
    this.resultSubscriptionNotificationVMDelegateProvider = resultSubscriptionNotificationVMDelegateProvider;
    this.sponsorLogoProvider = sponsorLogoProvider;
    this.favouriteTeamFlagLoaderProvider = favouriteTeamFlagLoaderProvider;
    this.onboardingControllerProvider = onboardingControllerProvider;
    this.footerVMDelegateProvider = footerVMDelegateProvider;
  }

  /**
   * Resolves the providers left to right in the order the view model's constructor expects. Side
   * effects of the providers happen in that order. If one provider throws, the providers after it
   * are not called and no view model is created.
   */
  @Override
  public CouponHistoryViewModel get() {
    // Each provider's get() is called exactly once per invocation, so two view models from this
    // factory receive whatever their providers return on separate calls.
    return newInstance(savedStateHandleProvider.get(), scopesProvider.get(), schedulersProvider.get(), profileWatcherProvider.get(), currencyFormatterProvider.get(), appMetaInfoProvider.get(), appFeaturesProvider.get(), historyRepositoryProvider.get(), systemPushSettingsDialogVMDelegateProvider.get(), systemAppSettingsUCProvider.get(), couponHistoryUCProvider.get(), sendEventViewOpenUCProvider.get(), resultSubscriptionNotificationVMDelegateProvider.get(), sponsorLogoProvider.get(), favouriteTeamFlagLoaderProvider.get(), onboardingControllerProvider.get(), footerVMDelegateProvider.get());
  }

  /**
   * Static counterpart of the constructor that passes the same providers through unchanged and in
   * the same order. It gives callers a way to build the factory without naming the constructor.
   */
  public static CouponHistoryViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<IHistoryRepositoryRx> historyRepositoryProvider,
      Provider<ISystemPushSettingsDialogVMDelegate> systemPushSettingsDialogVMDelegateProvider,
      Provider<ISystemAppSettingsUC> systemAppSettingsUCProvider,
      Provider<ICouponHistoryUC> couponHistoryUCProvider,
      Provider<ISendEventViewOpenUC> sendEventViewOpenUCProvider,
      Provider<IResultSubscriptionNotificationVMDelegateRx> resultSubscriptionNotificationVMDelegateProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider,
      Provider<IOnboardingController> onboardingControllerProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider) {
    return new CouponHistoryViewModel_Factory(savedStateHandleProvider, scopesProvider, schedulersProvider, profileWatcherProvider, currencyFormatterProvider, appMetaInfoProvider, appFeaturesProvider, historyRepositoryProvider, systemPushSettingsDialogVMDelegateProvider, systemAppSettingsUCProvider, couponHistoryUCProvider, sendEventViewOpenUCProvider, resultSubscriptionNotificationVMDelegateProvider, sponsorLogoProvider, favouriteTeamFlagLoaderProvider, onboardingControllerProvider, footerVMDelegateProvider);
  }

  /**
   * Performs the actual construction with values already resolved. The arguments are passed
   * positionally, so their order here must follow the CouponHistoryViewModel constructor's
   * parameter list.
   */
  public static CouponHistoryViewModel newInstance(SavedStateHandle savedStateHandle,
      IScopesProvider scopes, ISchedulerProvider schedulers,
      IProfileController.Watcher profileWatcher, ICurrencyFormatter currencyFormatter,
      IAppMetaInfo appMetaInfo, IAppFeatures appFeatures, IHistoryRepositoryRx historyRepository,
      ISystemPushSettingsDialogVMDelegate systemPushSettingsDialogVMDelegate,
      ISystemAppSettingsUC systemAppSettingsUC, ICouponHistoryUC couponHistoryUC,
      ISendEventViewOpenUC sendEventViewOpenUC,
      IResultSubscriptionNotificationVMDelegateRx resultSubscriptionNotificationVMDelegate,
      ISponsorLogoProvider sponsorLogo, IFavoriteFlagLoaderProvider favouriteTeamFlagLoader,
      IOnboardingController onboardingController, IFooterVMDelegate footerVMDelegate) {
    // Nothing is checked before the call: whatever was passed in, null included, is forwarded
    // unchanged to the view model's constructor.
    return new CouponHistoryViewModel(savedStateHandle, scopes, schedulers, profileWatcher, currencyFormatter, appMetaInfo, appFeatures, historyRepository, systemPushSettingsDialogVMDelegate, systemAppSettingsUC, couponHistoryUC, sendEventViewOpenUC, resultSubscriptionNotificationVMDelegate, sponsorLogo, favouriteTeamFlagLoader, onboardingController, footerVMDelegate);
  }
}
