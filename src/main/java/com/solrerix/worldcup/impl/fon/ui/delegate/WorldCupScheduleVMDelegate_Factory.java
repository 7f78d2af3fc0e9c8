/*
 * Builds WorldCupScheduleVMDelegate from eight dependencies: scheduler and scopes providers, the
 * world cup data use case, a schedule events mapper, app meta info, a clock, a sponsor logo
 * provider and a favourite team flag loader provider. The constructor saves the eight providers.
 * Each get() reads them in that fixed order and passes the results by position through newInstance
 * to the delegate constructor, creating a new delegate on every call. create is the static way to
 * obtain the factory, and it also resolves nothing.
 */
package com.solrerix.worldcup.impl.fon.ui.delegate;

import com.solrerix.worldcup.api.domain.uc.IWorldCupDataUC;
import com.solrerix.worldcup.impl.fon.ui.mapper.IWorldCupViewModelScheduleEventsMapper;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider;
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WorldCupScheduleVMDelegate_Factory implements Factory<WorldCupScheduleVMDelegate> {
  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<IWorldCupDataUC> worldCupDataUCProvider;

  private final Provider<IWorldCupViewModelScheduleEventsMapper> scheduleEventsMapperProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  /**
   * This is the same IClock type that WorldCupOverviewGroupStageUC_Factory injects; whether both
   * receive one shared instance depends on the binding.
   */
  private final Provider<IClock> clockProvider;

  /**
   * The field holds a Provider<ISponsorLogoProvider>, and calling get() yields the
   * ISponsorLogoProvider object that the delegate receives as is. favouriteTeamFlagLoaderProvider
   * follows the same pattern for IFavoriteFlagLoaderProvider.
   */
  private final Provider<ISponsorLogoProvider> sponsorLogoProvider;

  private final Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider;

  public WorldCupScheduleVMDelegate_Factory(Provider<ISchedulerProvider> schedulerProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<IWorldCupDataUC> worldCupDataUCProvider,
      Provider<IWorldCupViewModelScheduleEventsMapper> scheduleEventsMapperProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IClock> clockProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider) {
    this.schedulerProvider = schedulerProvider;
    this.scopesProvider = scopesProvider;
    this.worldCupDataUCProvider = worldCupDataUCProvider;
    this.scheduleEventsMapperProvider = scheduleEventsMapperProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.clockProvider = clockProvider;
    this.sponsorLogoProvider = sponsorLogoProvider;
    this.favouriteTeamFlagLoaderProvider = favouriteTeamFlagLoaderProvider;
  }

  @Override
  public WorldCupScheduleVMDelegate get() {
    // Makes eight lookups per call, from schedulerProvider first to
    // favouriteTeamFlagLoaderProvider last. If, for example, the clock provider throws, the
    // sponsor logo and flag loader providers are never reached and no delegate is made.
    return newInstance(schedulerProvider.get(), scopesProvider.get(), worldCupDataUCProvider.get(), scheduleEventsMapperProvider.get(), appMetaInfoProvider.get(), clockProvider.get(), sponsorLogoProvider.get(), favouriteTeamFlagLoaderProvider.get());
  }

  public static WorldCupScheduleVMDelegate_Factory create(
      Provider<ISchedulerProvider> schedulerProvider, Provider<IScopesProvider> scopesProvider,
      Provider<IWorldCupDataUC> worldCupDataUCProvider,
      Provider<IWorldCupViewModelScheduleEventsMapper> scheduleEventsMapperProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IClock> clockProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider) {
    return new WorldCupScheduleVMDelegate_Factory(schedulerProvider, scopesProvider, worldCupDataUCProvider, scheduleEventsMapperProvider, appMetaInfoProvider, clockProvider, sponsorLogoProvider, favouriteTeamFlagLoaderProvider);
  }

  public static WorldCupScheduleVMDelegate newInstance(ISchedulerProvider schedulerProvider,
      IScopesProvider scopesProvider, IWorldCupDataUC worldCupDataUC,
      IWorldCupViewModelScheduleEventsMapper scheduleEventsMapper, IAppMetaInfo appMetaInfo,
      IClock clock, ISponsorLogoProvider sponsorLogoProvider,
      IFavoriteFlagLoaderProvider favouriteTeamFlagLoaderProvider) {
    // Values pass by position, so the parameter order here must stay aligned with the delegate
    // constructor.
    return new WorldCupScheduleVMDelegate(schedulerProvider, scopesProvider, worldCupDataUC, scheduleEventsMapper, appMetaInfo, clock, sponsorLogoProvider, favouriteTeamFlagLoaderProvider);
  }
}
