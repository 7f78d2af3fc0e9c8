/*
 * Builds InAppMessagesViewModel objects for Dagger from ten Provider objects that are held in
 * fields. Each get call asks every provider for a value and passes them, in constructor order, to
 * newInstance, which runs the view model constructor. The static create method is a second way to
 * build this factory from the same ten providers. No state is kept apart from the providers.
 * Because each get call asks every provider again, whether two view models share a dependency
 * depends only on how that provider returns its values.
 */
package com.meldalor.feature.inappmessaging.impl.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.data.dateformat.IDateFormatFactory;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.footer.api.ui.IFooterVMDelegate;
import com.meldalor.inappmessaging.api.domain.controller.IInAppMessagingController;
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InAppMessagesViewModel_Factory implements Factory<InAppMessagesViewModel> {
  /**
   * Each field holds a provider that is only read in get, so the factory can be built before any
   * dependency exists.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<IInAppMessagingController> controllerProvider;

  private final Provider<IDateFormatFactory> dateFormatFactoryProvider;

  private final Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider;

  private final Provider<ICurrencyFormatter> currencyFormatterProvider;

  private final Provider<IFooterVMDelegate> footerVMDelegateProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  /**
   * The providers are stored without being called, so building the factory creates none of the
   * view model's dependencies.
   */
  public InAppMessagesViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IInAppMessagingController> controllerProvider,
      Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.scopesProvider = scopesProvider;
    this.schedulerProvider = schedulerProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.controllerProvider = controllerProvider;
    this.dateFormatFactoryProvider = dateFormatFactoryProvider;
    this.inAppMessagingPopupsUCProvider = inAppMessagingPopupsUCProvider;
    this.currencyFormatterProvider = currencyFormatterProvider;
    this.footerVMDelegateProvider = footerVMDelegateProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
  }

  @Override
  public InAppMessagesViewModel get() {
    // Java evaluates these provider calls left to right before the constructor runs, so if one
    // provider throws, the later providers are never asked and no view model is returned.
    return newInstance(savedStateHandleProvider.get(), scopesProvider.get(), schedulerProvider.get(), sessionWatcherProvider.get(), controllerProvider.get(), dateFormatFactoryProvider.get(), inAppMessagingPopupsUCProvider.get(), currencyFormatterProvider.get(), footerVMDelegateProvider.get(), appMetaInfoProvider.get());
  }

  /**
   * This gives the same result as calling the constructor with the same ten providers, in the same
   * order.
   */
  public static InAppMessagesViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IInAppMessagingController> controllerProvider,
      Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider) {
    return new InAppMessagesViewModel_Factory(savedStateHandleProvider, scopesProvider, schedulerProvider, sessionWatcherProvider, controllerProvider, dateFormatFactoryProvider, inAppMessagingPopupsUCProvider, currencyFormatterProvider, footerVMDelegateProvider, appMetaInfoProvider);
  }

  /**
   * Lets a caller that already holds the ten values build a view model without providers. get goes
   * through this method too, so both paths end in one constructor call.
   */
  public static InAppMessagesViewModel newInstance(SavedStateHandle savedStateHandle,
      IScopesProvider scopesProvider, ISchedulerProvider schedulerProvider,
      ISessionController.Watcher sessionWatcher, IInAppMessagingController controller,
      IDateFormatFactory dateFormatFactory, IInAppMessagingPopupsUC inAppMessagingPopupsUC,
      ICurrencyFormatter currencyFormatter, IFooterVMDelegate footerVMDelegate,
      IAppMetaInfo appMetaInfo) {
    // The argument order must match the InAppMessagesViewModel constructor. Several parameters
    // share no type, so a reordering there needs the same change here.
    return new InAppMessagesViewModel(savedStateHandle, scopesProvider, schedulerProvider, sessionWatcher, controller, dateFormatFactory, inAppMessagingPopupsUC, currencyFormatter, footerVMDelegate, appMetaInfo);
  }
}
