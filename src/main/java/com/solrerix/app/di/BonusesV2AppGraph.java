/*
 * Builds a BonusesV2Graph from the application graph's providers and adds a lazily built
 * app-config use case that reads the remote, stored and built-in configs. The app-config provider
 * is cached once. The providers handed over as lambdas or constructor references (currency
 * formatter, content, locale and device repositories, URL formatters) build a new wrapper on each
 * get(), over the application graph's shared objects.
 */
package com.solrerix.app.di;

import android.content.Context;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.money.impl.di.MoneyModule;
import com.solrerix.core.common.converter.JSONConverter;
import com.solrerix.core.common.dispatchers.DispatchersProvider;
import com.solrerix.data.content.impl.ContentRepository;
import com.solrerix.data.core.config.impl.AppConfigRepository;
import com.solrerix.data.core.config.impl.datasource.external.ExternalConfigLocalDataSource;
import com.solrerix.data.core.config.impl.datasource.external.ExternalConfigRemoteDataSource;
import com.solrerix.data.core.config.impl.datasource.external.mapper.ConfigDecryptor;
import com.solrerix.data.core.config.impl.datasource.external.mapper.ExternalConfigMapper;
import com.solrerix.data.core.config.impl.datasource.internal.InternalConfigDataSource;
import com.solrerix.data.core.config.impl.mapper.AppConfigMapper;
import com.solrerix.data.device.info.impl.DeviceInfoRepository;
import com.solrerix.data.locale.impl.LocaleRepository;
import com.solrerix.domain.core.config.api.IGetAppConfigUC;
import com.solrerix.domain.core.config.impl.GetAppConfigUC;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

/**
 * Makes the app's {@link BonusesV2Graph}: on {@link BonusesGraph}'s data source and
 * {@link LoyaltyGraph}'s controller, with the newer (solrerix) app config (the remote, stored and
 * built-in configs), the locale of the app's locale manager and the content of the splash graph's
 * content repository.
 */
final class BonusesV2AppGraph {

  /**
   * Private, so the class only serves its static make method.
   */
  private BonusesV2AppGraph() {}

  static BonusesV2Graph make(ApplicationGraph app, Provider<Context> contextProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<OkHttpClient.Builder> httpClientBuilderProvider) {
    // DoubleCheck builds the config use case on the first get() and returns that same instance
    // afterwards, so its data sources and their dispatchers are made only once.
    Provider<IGetAppConfigUC> getAppConfigUCProvider = DoubleCheck.provider(() -> {
      // One dispatcher set is shared by the remote, stored and built-in config sources, while each
      // source gets its own mapper and JSON converter.
      DispatchersProvider dispatchers = new DispatchersProvider();
      return new GetAppConfigUC(
          new AppConfigRepository(
              new ExternalConfigRemoteDataSource(dispatchers, httpClientBuilderProvider.get(), new ConfigDecryptor(),
                  new ExternalConfigMapper(), new JSONConverter()),
              new ExternalConfigLocalDataSource(contextProvider.get(), new ExternalConfigMapper(), dispatchers,
                  new JSONConverter()),
              new InternalConfigDataSource(contextProvider.get(), dispatchers),
              new AppConfigMapper()),
          new DeviceInfoRepository(app.deviceInfoProvider.get()));
    });
    // The data source, loyalty controller, session watcher, JSON converter and clock are passed as
    // the application graph's own providers, so they keep whatever caching those providers have.
    // The device repository made here is separate from the one inside the config use case.
    return new BonusesV2Graph(contextProvider, app.bonusesGraph.bonusesDataSourceProvider,
        () -> new MoneyModule().provideCurrencyFormatter(app.localeManagerProvider.get(), contextProvider.get(),
            app.profileGraph.profileWatcherProvider.get(), appMetaInfoProvider.get()),
        getAppConfigUCProvider, () -> new ContentRepository(app.splashGraph.contentRepository()),
        () -> new LocaleRepository(app.localeManagerProvider.get()), app.loyaltyGraph.loyaltyControllerProvider,
        () -> new DeviceInfoRepository(app.deviceInfoProvider.get()), app.sessionWatcherProvider,
        app.splashGraph::themeManager, appMetaInfoProvider, app.jsonConverterProvider, UrlFormatter::new,
        () -> new ImageUrlFormatter(new UrlFormatter()), app.clockProvider);
  }
}
