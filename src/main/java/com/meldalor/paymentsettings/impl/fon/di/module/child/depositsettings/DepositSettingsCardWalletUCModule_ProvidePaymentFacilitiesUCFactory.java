/*
 * Builds an IDepositSettingsUC by handing five dependencies to
 * DepositSettingsCardWalletUCModule.providePaymentFacilitiesUC and rejecting a null result. The
 * constructor, or the create shortcut, stores the module and one Provider per dependency. get()
 * resolves every Provider in parameter order and passes the values to the static
 * providePaymentFacilitiesUC, which makes the module call. Nothing changes after construction and
 * nothing is cached, so each get() asks the module again.
 */
package com.meldalor.paymentsettings.impl.fon.di.module.child.depositsettings;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.paymentsettings.api.domain.depositsettings.repository.IDepositSettingsCardWalletRepository;
import com.meldalor.paymentsettings.api.domain.depositsettings.repository.IDepositSettingsReceiptRepository;
import com.meldalor.paymentsettings.commons.ui.usecase.IDepositSettingsUC;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DepositSettingsCardWalletUCModule_ProvidePaymentFacilitiesUCFactory
    implements Factory<IDepositSettingsUC> {
  private final DepositSettingsCardWalletUCModule module;

  /**
   * Providers are stored rather than values, so each dependency is resolved only when get() runs,
   * not when the factory is built.
   */
  private final Provider<IDepositSettingsCardWalletRepository> cardWalletRepositoryProvider;

  private final Provider<IDepositSettingsReceiptRepository> receiptRepositoryProvider;

  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  public DepositSettingsCardWalletUCModule_ProvidePaymentFacilitiesUCFactory(
      DepositSettingsCardWalletUCModule module,
      Provider<IDepositSettingsCardWalletRepository> cardWalletRepositoryProvider,
      Provider<IDepositSettingsReceiptRepository> receiptRepositoryProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider) {
    this.module = module;
    this.cardWalletRepositoryProvider = cardWalletRepositoryProvider;
    this.receiptRepositoryProvider = receiptRepositoryProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.schedulerProvider = schedulerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
  }

  @Override
  public IDepositSettingsUC get() {
    // Arguments are evaluated left to right, so the card wallet repository is resolved first and
    // app meta info last; if any Provider throws, the later ones are never asked and the module is
    // not called.
    return providePaymentFacilitiesUC(
        module,
        cardWalletRepositoryProvider.get(),
        receiptRepositoryProvider.get(),
        sessionWatcherProvider.get(),
        schedulerProvider.get(),
        appMetaInfoProvider.get());
  }

  public static DepositSettingsCardWalletUCModule_ProvidePaymentFacilitiesUCFactory create(
      DepositSettingsCardWalletUCModule module,
      Provider<IDepositSettingsCardWalletRepository> cardWalletRepositoryProvider,
      Provider<IDepositSettingsReceiptRepository> receiptRepositoryProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider) {
    return new DepositSettingsCardWalletUCModule_ProvidePaymentFacilitiesUCFactory(
        module,
        cardWalletRepositoryProvider,
        receiptRepositoryProvider,
        sessionWatcherProvider,
        schedulerProvider,
        appMetaInfoProvider);
  }

  /**
   * Static, so code that already holds the five instances can build the use case without wrapping
   * them in Providers; the five parameter types are all distinct, so a reordered module signature
   * fails to compile rather than swapping arguments.
   */
  public static IDepositSettingsUC providePaymentFacilitiesUC(
      DepositSettingsCardWalletUCModule module,
      IDepositSettingsCardWalletRepository cardWalletRepository,
      IDepositSettingsReceiptRepository receiptRepository,
      ISessionController.Watcher sessionWatcher,
      ISchedulerProvider scheduler,
      IAppMetaInfo appMetaInfo) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // callers of get() never receive null.
    return Preconditions.checkNotNullFromProvides(
        module.providePaymentFacilitiesUC(
            cardWalletRepository, receiptRepository, sessionWatcher, scheduler, appMetaInfo));
  }
}
