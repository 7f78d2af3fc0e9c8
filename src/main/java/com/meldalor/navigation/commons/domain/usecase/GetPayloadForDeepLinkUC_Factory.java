/*
 * Wires GetPayloadForDeepLinkUC for Dagger from seventeen collaborators, ranging from repositories
 * and other use cases to a Gson instance, schedulers and a session watcher. The constructor and
 * create() only store providers, and nothing is resolved until get(). get() asks every provider in
 * turn and passes the results to newInstance, which calls the use case constructor. No null check
 * is applied to the resolved values, unlike the module-backed factories, so a provider that
 * returns null hands null straight to the use case.
 */
package com.meldalor.navigation.commons.domain.usecase;

import com.solrerix.domain.mandatorybookmakerbanners.api.IGetMandatoryBookmakerBannersUC;
import com.solrerix.ui.core.common.formatter.IUrlFormatter;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.impl.fon.web.domain.usecases.IGetExternalLinkByAliasUC;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.core.sportbook.api.disciplinecontent.domain.repository.IDisciplineContentRepository;
import com.meldalor.event.api.domain.repository.IEventRepositoryRx;
import com.meldalor.event.api.domain.usecase.ISendEventViewOpenUC;
import com.meldalor.line.commons.domain.repository.IFilterStatesRepository;
import com.meldalor.line.commons.domain.repository.ISportRepository;
import com.meldalor.loyalty.commons.domain.controller.ILoyaltyController;
import com.meldalor.signup.api.domain.uc.ISignUpProcessUrlUC;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetPayloadForDeepLinkUC_Factory implements Factory<GetPayloadForDeepLinkUC> {
  /**
   * Each field keeps a Provider rather than a value. The factory can therefore exist before the
   * dependencies are built, and every get() sees whatever each provider returns at that time.
   */
  private final Provider<IGetExternalLinkByAliasUC> getExternalLinkByAliasUCProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<ISignUpProcessUrlUC> signUpProcessUrlUCProvider;

  private final Provider<ILoyaltyController> loyaltyControllerProvider;

  private final Provider<IUrlFormatter> urlFormatterProvider;

  /**
   * The use case receives the nested ISessionController.Watcher type, not ISessionController
   * itself.
   */
  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<ISportRepository> sportRepositoryProvider;

  private final Provider<IFilterStatesRepository> filtersStatesRepositoryProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  private final Provider<IDisciplineContentRepository> disciplineContentRepositoryProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<IEventRepositoryRx> eventRepositoryProvider;

  private final Provider<ISendEventViewOpenUC> sendEventViewOpenUCProvider;

  private final Provider<IGetMandatoryBookmakerBannersUC> getMandatoryBookmakerBannersUCProvider;

  /**
   * The parameter order must line up with create() and newInstance(). Because all seventeen
   * provider types differ, swapping two of them fails to compile instead of silently passing the
   * wrong object.
   */
  public GetPayloadForDeepLinkUC_Factory(
      Provider<IGetExternalLinkByAliasUC> getExternalLinkByAliasUCProvider,
      Provider<Gson> gsonProvider, Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<ISignUpProcessUrlUC> signUpProcessUrlUCProvider,
      Provider<ILoyaltyController> loyaltyControllerProvider,
      Provider<IUrlFormatter> urlFormatterProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider, Provider<ISportRepository> sportRepositoryProvider,
      Provider<IFilterStatesRepository> filtersStatesRepositoryProvider,
      Provider<ILocaleManager> localeManagerProvider,
      Provider<IDisciplineContentRepository> disciplineContentRepositoryProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IEventRepositoryRx> eventRepositoryProvider,
      Provider<ISendEventViewOpenUC> sendEventViewOpenUCProvider,
      Provider<IGetMandatoryBookmakerBannersUC> getMandatoryBookmakerBannersUCProvider) {
    // Only assignments happen here: no provider is called and no argument is checked for null
    // during construction.
    this.getExternalLinkByAliasUCProvider = getExternalLinkByAliasUCProvider;
    this.gsonProvider = gsonProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.signUpProcessUrlUCProvider = signUpProcessUrlUCProvider;
    this.loyaltyControllerProvider = loyaltyControllerProvider;
    this.urlFormatterProvider = urlFormatterProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.sportRepositoryProvider = sportRepositoryProvider;
    this.filtersStatesRepositoryProvider = filtersStatesRepositoryProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.disciplineContentRepositoryProvider = disciplineContentRepositoryProvider;
    this.schedulersProvider = schedulersProvider;
    this.eventRepositoryProvider = eventRepositoryProvider;
    this.sendEventViewOpenUCProvider = sendEventViewOpenUCProvider;
    this.getMandatoryBookmakerBannersUCProvider = getMandatoryBookmakerBannersUCProvider;
  }

  /**
   * Each call builds a fresh GetPayloadForDeepLinkUC, so any sharing of a single use case object
   * must come from scoping outside this factory.
   */
  @Override
  public GetPayloadForDeepLinkUC get() {
    // All seventeen providers are resolved left to right, from getExternalLinkByAliasUCProvider to
    // getMandatoryBookmakerBannersUCProvider. An exception in one provider stops the rest, and no
    // use case is created.
    return newInstance(getExternalLinkByAliasUCProvider.get(), gsonProvider.get(), deviceInfoProvider.get(), appMetaInfoProvider.get(), appFeaturesProvider.get(), signUpProcessUrlUCProvider.get(), loyaltyControllerProvider.get(), urlFormatterProvider.get(), sessionWatcherProvider.get(), sportRepositoryProvider.get(), filtersStatesRepositoryProvider.get(), localeManagerProvider.get(), disciplineContentRepositoryProvider.get(), schedulersProvider.get(), eventRepositoryProvider.get(), sendEventViewOpenUCProvider.get(), getMandatoryBookmakerBannersUCProvider.get());
  }

  /**
   * Equivalent to the public constructor, so the factory can be obtained through a static call
   * instead of new.
   */
  public static GetPayloadForDeepLinkUC_Factory create(
      Provider<IGetExternalLinkByAliasUC> getExternalLinkByAliasUCProvider,
      Provider<Gson> gsonProvider, Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<ISignUpProcessUrlUC> signUpProcessUrlUCProvider,
      Provider<ILoyaltyController> loyaltyControllerProvider,
      Provider<IUrlFormatter> urlFormatterProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider, Provider<ISportRepository> sportRepositoryProvider,
      Provider<IFilterStatesRepository> filtersStatesRepositoryProvider,
      Provider<ILocaleManager> localeManagerProvider,
      Provider<IDisciplineContentRepository> disciplineContentRepositoryProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IEventRepositoryRx> eventRepositoryProvider,
      Provider<ISendEventViewOpenUC> sendEventViewOpenUCProvider,
      Provider<IGetMandatoryBookmakerBannersUC> getMandatoryBookmakerBannersUCProvider) {
    return new GetPayloadForDeepLinkUC_Factory(getExternalLinkByAliasUCProvider, gsonProvider, deviceInfoProvider, appMetaInfoProvider, appFeaturesProvider, signUpProcessUrlUCProvider, loyaltyControllerProvider, urlFormatterProvider, sessionWatcherProvider, sportRepositoryProvider, filtersStatesRepositoryProvider, localeManagerProvider, disciplineContentRepositoryProvider, schedulersProvider, eventRepositoryProvider, sendEventViewOpenUCProvider, getMandatoryBookmakerBannersUCProvider);
  }

  /**
   * Usable without any providers, for example when a caller already holds all seventeen instances
   * and wants the same construction path that get() uses.
   */
  public static GetPayloadForDeepLinkUC newInstance(
      IGetExternalLinkByAliasUC getExternalLinkByAliasUC, Gson gson, IDeviceInfo deviceInfo,
      IAppMetaInfo appMetaInfo, IAppFeatures appFeatures, ISignUpProcessUrlUC signUpProcessUrlUC,
      ILoyaltyController loyaltyController, IUrlFormatter urlFormatter, ISessionController.Watcher sessionWatcher,
      ISportRepository sportRepository, IFilterStatesRepository filtersStatesRepository,
      ILocaleManager localeManager, IDisciplineContentRepository disciplineContentRepository,
      ISchedulerProvider schedulers, IEventRepositoryRx eventRepository,
      ISendEventViewOpenUC sendEventViewOpenUC,
      IGetMandatoryBookmakerBannersUC getMandatoryBookmakerBannersUC) {
    // The arguments reach the use case constructor in this exact positional order, which mirrors
    // the field order above.
    return new GetPayloadForDeepLinkUC(getExternalLinkByAliasUC, gson, deviceInfo, appMetaInfo, appFeatures, signUpProcessUrlUC, loyaltyController, urlFormatter, sessionWatcher, sportRepository, filtersStatesRepository, localeManager, disciplineContentRepository, schedulers, eventRepository, sendEventViewOpenUC, getMandatoryBookmakerBannersUC);
  }
}
