/*
 * Builds DrawerViewModel objects for Dagger's Factory contract by holding thirty
 * javax.inject.Provider handles, one for each view-model dependency. Construction runs in two
 * stages. First create or the constructor stores the providers. Then each get call pulls one value
 * from every provider and hands all thirty, in a fixed positional order, to newInstance.
 * newInstance calls the DrawerViewModel constructor, so every get yields a new view model. The
 * only state is the set of final provider fields, which never change after construction, and every
 * method relies on the same parameter order.
 */
package com.meldalor.drawer.impl.ui.viewmodel;

import com.meldalor.about.api.domain.repository.IAboutRepository;
import com.meldalor.appupdate.api.ui.delegate.IAppUpdateDrawerVMDelegate;
import com.meldalor.betting.api.domain.usecase.IBetSellUC;
import com.meldalor.bonuses.api.domain.IFreeBetsUC;
import com.meldalor.bonuses.api.domain.IFreeSpinsUC;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.data.dateformat.IDateFormatFactory;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;
import com.meldalor.core.profile.api.domain.IProfileController;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.drawer.api.IDrawerHostVMDelegate;
import com.meldalor.feature.chat.api.domain.usecase.IChatUnreadMessagesCountUC;
import com.meldalor.history.api.domain.repository.IHistoryRepositoryRx;
import com.meldalor.history.api.domain.usecase.IUnreadCalculatedCouponsCount;
import com.meldalor.inappmessaging.api.domain.controller.IInAppMessagingController;
import com.meldalor.lottery.api.domain.usecase.ILotteryUC;
import com.meldalor.loyalty.api.domain.usecase.ILoyaltyMenuItemsUC;
import com.meldalor.loyalty.api.domain.usecase.ILoyaltyProgressesUC;
import com.meldalor.phonechange.api.domain.uc.IGetCpsDifferentPhoneInfoUC;
import com.meldalor.restrictions.api.fon.domain.controller.IIdentStatusAgent;
import com.meldalor.signin.api.domain.SignInAuthTypes;
import com.meldalor.signup.api.ui.delegate.ISignUpVMDelegate;
import com.meldalor.tickets.api.domain.usecase.IUnreadTicketsCountUC;
import com.meldalor.webgames.api.domain.usecase.IWebGamesUC;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The annotation only silences unchecked-conversion warnings for this class and changes nothing at
 * runtime.
 */
@SuppressWarnings("unchecked")
public final class DrawerViewModel_Factory implements Factory<DrawerViewModel> {
  /**
   * Each field stores a Provider rather than a resolved value, so every dependency is looked up
   * again on every get call. Whether that lookup returns a fresh object or a shared one is decided
   * by the provider, not by this class.
   */
  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<IDrawerHostVMDelegate> drawerHostVMDelegateProvider;

  private final Provider<ICurrencyFormatter> currencyFormatterProvider;

  private final Provider<IFreeBetsUC> freebetsUCProvider;

  private final Provider<IFreeSpinsUC> freeSpinsUCProvider;

  private final Provider<IHistoryRepositoryRx> historyRepositoryProvider;

  /**
   * This field supplies the nested Watcher type of IProfileController rather than the controller
   * itself, so the view model only ever receives the watcher.
   */
  private final Provider<IProfileController.Watcher> profileWatcherProvider;

  private final Provider<ISessionController> sessionControllerProvider;

  private final Provider<ILoyaltyMenuItemsUC> loyaltyMenuItemsUCProvider;

  private final Provider<ILoyaltyProgressesUC> loyaltyProgressesUCProvider;

  private final Provider<IInAppMessagingController> inAppMessagingControllerProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<IAppUpdateDrawerVMDelegate> appUpdateDrawerVmDelegateProvider;

  private final Provider<IBetSellUC> betSellUCProvider;

  private final Provider<IDateFormatFactory> dateFormatFactoryProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  /**
   * SignInAuthTypes is the one dependency type here whose name has no leading I. It is still
   * resolved lazily through a Provider, exactly like the interface-typed dependencies.
   */
  private final Provider<SignInAuthTypes> signInAuthTypesProvider;

  private final Provider<IWebGamesUC> webGamesUCProvider;

  private final Provider<ILotteryUC> lotteryUCProvider;

  private final Provider<IAboutRepository> aboutRepositoryProvider;

  /**
   * The field name says verification while its type is IIdentStatusAgent. The value it resolves is
   * passed to newInstance in the verificationAgent position, and newInstance forwards it to the
   * view model constructor.
   */
  private final Provider<IIdentStatusAgent> verificationAgentProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  private final Provider<IContentRepositoryRx> contentRepositoryProvider;

  private final Provider<ISignUpVMDelegate> signUpVMDelegateProvider;

  private final Provider<IChatUnreadMessagesCountUC> chatUnreadMessagesCountUCProvider;

  private final Provider<IUnreadTicketsCountUC> unreadTicketsCountUCProvider;

  private final Provider<IUnreadCalculatedCouponsCount> unreadCalculatedCouponsCountUCProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  /**
   * This is the thirtieth and last provider. Its final position must stay the same in the
   * constructor, in create, in the get argument list and in newInstance, because each of them
   * passes arguments purely by position.
   */
  private final Provider<IGetCpsDifferentPhoneInfoUC> getCpsDifferentPhoneInfoUCProvider;

  /**
   * The constructor only records the thirty providers and calls none of them, so no dependency is
   * resolved until get runs. Creating the factory is therefore cheap, and it stays valid even if
   * some dependencies cannot be built yet.
   */
  public DrawerViewModel_Factory(Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IDrawerHostVMDelegate> drawerHostVMDelegateProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IFreeBetsUC> freebetsUCProvider, Provider<IFreeSpinsUC> freeSpinsUCProvider,
      Provider<IHistoryRepositoryRx> historyRepositoryProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<ISessionController> sessionControllerProvider,
      Provider<ILoyaltyMenuItemsUC> loyaltyMenuItemsUCProvider,
      Provider<ILoyaltyProgressesUC> loyaltyProgressesUCProvider,
      Provider<IInAppMessagingController> inAppMessagingControllerProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<IAppUpdateDrawerVMDelegate> appUpdateDrawerVmDelegateProvider,
      Provider<IBetSellUC> betSellUCProvider, Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<SignInAuthTypes> signInAuthTypesProvider,
      Provider<IWebGamesUC> webGamesUCProvider, Provider<ILotteryUC> lotteryUCProvider,
      Provider<IAboutRepository> aboutRepositoryProvider,
      Provider<IIdentStatusAgent> verificationAgentProvider,
      Provider<ILocaleManager> localeManagerProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<ISignUpVMDelegate> signUpVMDelegateProvider,
      Provider<IChatUnreadMessagesCountUC> chatUnreadMessagesCountUCProvider,
      Provider<IUnreadTicketsCountUC> unreadTicketsCountUCProvider,
      Provider<IUnreadCalculatedCouponsCount> unreadCalculatedCouponsCountUCProvider,
      Provider<IThemeManager> themeManagerProvider,
      Provider<IGetCpsDifferentPhoneInfoUC> getCpsDifferentPhoneInfoUCProvider) {
    // Each provider is stored exactly as passed, without a null check. A null provider is not
    // rejected at this point; it only fails, with a NullPointerException, when get dereferences
    // it.
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
    this.drawerHostVMDelegateProvider = drawerHostVMDelegateProvider;
    this.currencyFormatterProvider = currencyFormatterProvider;
    this.freebetsUCProvider = freebetsUCProvider;
    this.freeSpinsUCProvider = freeSpinsUCProvider;
    this.historyRepositoryProvider = historyRepositoryProvider;
    this.profileWatcherProvider = profileWatcherProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.loyaltyMenuItemsUCProvider = loyaltyMenuItemsUCProvider;
    this.loyaltyProgressesUCProvider = loyaltyProgressesUCProvider;
    this.inAppMessagingControllerProvider = inAppMessagingControllerProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.appUpdateDrawerVmDelegateProvider = appUpdateDrawerVmDelegateProvider;
    this.betSellUCProvider = betSellUCProvider;
    this.dateFormatFactoryProvider = dateFormatFactoryProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.signInAuthTypesProvider = signInAuthTypesProvider;
    this.webGamesUCProvider = webGamesUCProvider;
    this.lotteryUCProvider = lotteryUCProvider;
    this.aboutRepositoryProvider = aboutRepositoryProvider;
    this.verificationAgentProvider = verificationAgentProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.signUpVMDelegateProvider = signUpVMDelegateProvider;
    this.chatUnreadMessagesCountUCProvider = chatUnreadMessagesCountUCProvider;
    this.unreadTicketsCountUCProvider = unreadTicketsCountUCProvider;
    this.unreadCalculatedCouponsCountUCProvider = unreadCalculatedCouponsCountUCProvider;
    this.themeManagerProvider = themeManagerProvider;
    // Once this last assignment runs, all thirty fields are set, and because they are final they
    // stay fixed for the factory's whole lifetime.
    this.getCpsDifferentPhoneInfoUCProvider = getCpsDifferentPhoneInfoUCProvider;
  }

  /**
   * This is the Factory entry point that Dagger calls whenever a DrawerViewModel is requested.
   */
  @Override
  public DrawerViewModel get() {
    // Java evaluates arguments left to right, so the providers are queried in declaration order,
    // starting with scopesProvider and ending with getCpsDifferentPhoneInfoUCProvider. The view
    // model is constructed only after all thirty have returned. If any provider throws partway,
    // say the tenth, the exception propagates out of get, no view model is built, and the nine
    // values already resolved are simply dropped.
    return newInstance(scopesProvider.get(), schedulersProvider.get(), drawerHostVMDelegateProvider.get(), currencyFormatterProvider.get(), freebetsUCProvider.get(), freeSpinsUCProvider.get(), historyRepositoryProvider.get(), profileWatcherProvider.get(), sessionControllerProvider.get(), loyaltyMenuItemsUCProvider.get(), loyaltyProgressesUCProvider.get(), inAppMessagingControllerProvider.get(), appFeaturesProvider.get(), appUpdateDrawerVmDelegateProvider.get(), betSellUCProvider.get(), dateFormatFactoryProvider.get(), appMetaInfoProvider.get(), signInAuthTypesProvider.get(), webGamesUCProvider.get(), lotteryUCProvider.get(), aboutRepositoryProvider.get(), verificationAgentProvider.get(), localeManagerProvider.get(), contentRepositoryProvider.get(), signUpVMDelegateProvider.get(), chatUnreadMessagesCountUCProvider.get(), unreadTicketsCountUCProvider.get(), unreadCalculatedCouponsCountUCProvider.get(), themeManagerProvider.get(), getCpsDifferentPhoneInfoUCProvider.get());
  }

  /**
   * create is a static alternative to calling the constructor. It takes the same thirty providers
   * in the same order and does nothing beyond forwarding them.
   */
  public static DrawerViewModel_Factory create(Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IDrawerHostVMDelegate> drawerHostVMDelegateProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IFreeBetsUC> freebetsUCProvider, Provider<IFreeSpinsUC> freeSpinsUCProvider,
      Provider<IHistoryRepositoryRx> historyRepositoryProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<ISessionController> sessionControllerProvider,
      Provider<ILoyaltyMenuItemsUC> loyaltyMenuItemsUCProvider,
      Provider<ILoyaltyProgressesUC> loyaltyProgressesUCProvider,
      Provider<IInAppMessagingController> inAppMessagingControllerProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<IAppUpdateDrawerVMDelegate> appUpdateDrawerVmDelegateProvider,
      Provider<IBetSellUC> betSellUCProvider, Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<SignInAuthTypes> signInAuthTypesProvider,
      Provider<IWebGamesUC> webGamesUCProvider, Provider<ILotteryUC> lotteryUCProvider,
      Provider<IAboutRepository> aboutRepositoryProvider,
      Provider<IIdentStatusAgent> verificationAgentProvider,
      Provider<ILocaleManager> localeManagerProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<ISignUpVMDelegate> signUpVMDelegateProvider,
      Provider<IChatUnreadMessagesCountUC> chatUnreadMessagesCountUCProvider,
      Provider<IUnreadTicketsCountUC> unreadTicketsCountUCProvider,
      Provider<IUnreadCalculatedCouponsCount> unreadCalculatedCouponsCountUCProvider,
      Provider<IThemeManager> themeManagerProvider,
      Provider<IGetCpsDifferentPhoneInfoUC> getCpsDifferentPhoneInfoUCProvider) {
    // create forwards its arguments one for one to the constructor, so a factory made through
    // create behaves the same as one made with new.
    return new DrawerViewModel_Factory(scopesProvider, schedulersProvider, drawerHostVMDelegateProvider, currencyFormatterProvider, freebetsUCProvider, freeSpinsUCProvider, historyRepositoryProvider, profileWatcherProvider, sessionControllerProvider, loyaltyMenuItemsUCProvider, loyaltyProgressesUCProvider, inAppMessagingControllerProvider, appFeaturesProvider, appUpdateDrawerVmDelegateProvider, betSellUCProvider, dateFormatFactoryProvider, appMetaInfoProvider, signInAuthTypesProvider, webGamesUCProvider, lotteryUCProvider, aboutRepositoryProvider, verificationAgentProvider, localeManagerProvider, contentRepositoryProvider, signUpVMDelegateProvider, chatUnreadMessagesCountUCProvider, unreadTicketsCountUCProvider, unreadCalculatedCouponsCountUCProvider, themeManagerProvider, getCpsDifferentPhoneInfoUCProvider);
  }

  /**
   * newInstance accepts already-resolved values instead of providers. A caller holding ready
   * instances can use it to build the view model without any Provider lookup, and get itself
   * builds through this method.
   */
  public static DrawerViewModel newInstance(IScopesProvider scopesProvider,
      ISchedulerProvider schedulersProvider, IDrawerHostVMDelegate drawerHostVMDelegate,
      ICurrencyFormatter currencyFormatter, IFreeBetsUC freebetsUC, IFreeSpinsUC freeSpinsUC,
      IHistoryRepositoryRx historyRepository, IProfileController.Watcher profileWatcher,
      ISessionController sessionController, ILoyaltyMenuItemsUC loyaltyMenuItemsUC,
      ILoyaltyProgressesUC loyaltyProgressesUC,
      IInAppMessagingController inAppMessagingController, IAppFeatures appFeatures,
      IAppUpdateDrawerVMDelegate appUpdateDrawerVmDelegate, IBetSellUC betSellUC,
      IDateFormatFactory dateFormatFactory, IAppMetaInfo appMetaInfo,
      SignInAuthTypes signInAuthTypes, IWebGamesUC webGamesUC, ILotteryUC lotteryUC,
      IAboutRepository aboutRepository, IIdentStatusAgent verificationAgent,
      ILocaleManager localeManager, IContentRepositoryRx contentRepository,
      ISignUpVMDelegate signUpVMDelegate, IChatUnreadMessagesCountUC chatUnreadMessagesCountUC,
      IUnreadTicketsCountUC unreadTicketsCountUC,
      IUnreadCalculatedCouponsCount unreadCalculatedCouponsCountUC, IThemeManager themeManager,
      IGetCpsDifferentPhoneInfoUC getCpsDifferentPhoneInfoUC) {
    // The arguments are passed strictly by position. All thirty parameter types are distinct, so a
    // swapped pair such as themeManager and localeManager would fail to compile rather than
    // silently wire the wrong object. This method also adds no defaults and no null checks of its
    // own.
    return new DrawerViewModel(scopesProvider, schedulersProvider, drawerHostVMDelegate, currencyFormatter, freebetsUC, freeSpinsUC, historyRepository, profileWatcher, sessionController, loyaltyMenuItemsUC, loyaltyProgressesUC, inAppMessagingController, appFeatures, appUpdateDrawerVmDelegate, betSellUC, dateFormatFactory, appMetaInfo, signInAuthTypes, webGamesUC, lotteryUC, aboutRepository, verificationAgent, localeManager, contentRepository, signUpVMDelegate, chatUnreadMessagesCountUC, unreadTicketsCountUC, unreadCalculatedCouponsCountUC, themeManager, getCpsDifferentPhoneInfoUC);
  }
}
