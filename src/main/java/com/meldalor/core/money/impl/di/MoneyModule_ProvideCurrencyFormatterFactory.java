/*
 * Supplies an ICurrencyFormatter to a Dagger graph by delegating to
 * MoneyModule.provideCurrencyFormatter. The four dependency providers are stored unresolved. Each
 * get() resolves all four in parameter order (locale manager, context, profile watcher, app meta
 * info) and passes them with the module to the static provideCurrencyFormatter, which rejects a
 * null result. The factory keeps no formatter of its own, so whether callers share one formatter
 * depends on the module method or on wrapping outside this class.
 */
package com.meldalor.core.money.impl.di;

import android.content.Context;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;
import com.meldalor.core.profile.api.domain.IProfileController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MoneyModule_ProvideCurrencyFormatterFactory implements Factory<ICurrencyFormatter> {
  /**
   * The module is kept because provideCurrencyFormatter is an instance method on it and needs a
   * receiver.
   */
  private final MoneyModule module;

  private final Provider<ILocaleManager> localeManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<IProfileController.Watcher> profileWatcherProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  public MoneyModule_ProvideCurrencyFormatterFactory(MoneyModule module,
      Provider<ILocaleManager> localeManagerProvider, Provider<Context> contextProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider) {
    this.module = module;
    this.localeManagerProvider = localeManagerProvider;
    this.contextProvider = contextProvider;
    this.profileWatcherProvider = profileWatcherProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
  }

  @Override
  public ICurrencyFormatter get() {
    // Every call resolves each provider again, so an unscoped provider yields fresh dependencies
    // for each formatter.
    return provideCurrencyFormatter(module, localeManagerProvider.get(), contextProvider.get(), profileWatcherProvider.get(), appMetaInfoProvider.get());
  }

  public static MoneyModule_ProvideCurrencyFormatterFactory create(MoneyModule module,
      Provider<ILocaleManager> localeManagerProvider, Provider<Context> contextProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider) {
    return new MoneyModule_ProvideCurrencyFormatterFactory(module, localeManagerProvider, contextProvider, profileWatcherProvider, appMetaInfoProvider);
  }

  /**
   * Proxies {@link MoneyModule#provideCurrencyFormatter(ILocaleManager, Context, IProfileController.Watcher, IAppMetaInfo)}.
   */
  public static ICurrencyFormatter provideCurrencyFormatter(MoneyModule instance,
      ILocaleManager localeManager, Context context, IProfileController.Watcher profileWatcher,
      IAppMetaInfo appMetaInfo) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so this
    // method never hands out null.
    return Preconditions.checkNotNullFromProvides(instance.provideCurrencyFormatter(localeManager, context, profileWatcher, appMetaInfo));
  }
}
