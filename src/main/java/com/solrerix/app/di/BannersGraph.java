package com.solrerix.app.di;

import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.core.profile.api.domain.IProfileController;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.history.api.domain.repository.IHistoryRepositoryRx;
import com.meldalor.loyalty.commons.domain.usecase.IBannersUC;
import com.meldalor.loyalty.commons.domain.controller.IInfoEntitiesController;
import com.meldalor.loyalty.commons.domain.controller.ILoyaltyController;
import com.meldalor.loyalty.commons.domain.controller.InfoEntitiesController_Factory;
import com.meldalor.loyalty.commons.domain.usecase.BannersUC_Factory;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The info banners, in the style of Dagger's generated components: the info-entities controller
 * (the CMS's banners, templates and layouts for the client's language, sign-in state, balance and
 * segments, with the static host and the site for their relative addresses) and the banners use
 * case over it and the loyalty controller's promo banners.
 */
public final class BannersGraph {
  public final Provider<IInfoEntitiesController> infoEntitiesControllerProvider;

  public final Provider<IBannersUC> bannersUCProvider;

  @SuppressWarnings("unchecked")
  public BannersGraph(
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<IHistoryRepositoryRx> historyRepositoryProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<ILocaleManager> localeManagerProvider,
      Provider<ILoyaltyController> loyaltyControllerProvider) {
    this.infoEntitiesControllerProvider = DoubleCheck.provider((Provider<IInfoEntitiesController>) (Provider<?>)
        InfoEntitiesController_Factory.create(contentRepositoryProvider, sessionWatcherProvider, profileWatcherProvider,
            schedulerProvider, historyRepositoryProvider, () -> appFeaturesProvider.get().getStaticUrl(),
            () -> appFeaturesProvider.get().getSiteBaseUrl(), localeManagerProvider));
    this.bannersUCProvider = DoubleCheck.provider((Provider<IBannersUC>) (Provider<?>)
        BannersUC_Factory.create(infoEntitiesControllerProvider, loyaltyControllerProvider));
  }
}
