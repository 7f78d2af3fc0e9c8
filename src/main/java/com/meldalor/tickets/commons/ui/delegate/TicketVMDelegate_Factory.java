/*
 * Creates TicketVMDelegate instances from eighteen providers. Building the factory, through the
 * constructor or create(), only records the providers. get() resolves each one in field order and
 * forwards all eighteen values to newInstance, which invokes the delegate constructor. Compared
 * with the template delegate's factory, this one adds a help-center repository, message and
 * attachment mappers, a messaging use-case factory, a bet-type use case and a locale manager. It
 * drops the two template mappers, the history repository, app meta info and the markdown parser.
 * No result is cached, so each get() yields a new delegate.
 */
package com.meldalor.tickets.commons.ui.delegate;

import androidx.lifecycle.SavedStateHandle;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.data.RuntimeData;
import com.meldalor.core.api.data.dateformat.IDateFormatFactory;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;
import com.meldalor.footer.api.ui.IFooterVMDelegate;
import com.meldalor.helpcenter.api.domain.repository.IHelpCenterRepository;
import com.meldalor.operations.api.domain.usecase.IBetTypeUC;
import com.meldalor.subscription.api.domain.usecase.IEventSubscriptionUC;
import com.meldalor.tickets.api.domain.repository.ITicketsRepository;
import com.meldalor.tickets.commons.di.TicketMessagingUCFactory;
import com.meldalor.tickets.commons.ui.delegate.internal.CouponInfoToBetHistoryVoMapper;
import com.meldalor.tickets.commons.ui.delegate.mapper.ITicketAttachmentsMapper;
import com.meldalor.tickets.commons.ui.delegate.mapper.ITicketMessagesMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TicketVMDelegate_Factory implements Factory<TicketVMDelegate> {
  /**
   * The saved-state handle comes first, matching the first parameter of TicketVMDelegate's
   * constructor. Each get() takes whatever handle this provider yields at that moment.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * This field is a Provider of ISchedulerProvider, not an ISchedulerProvider itself. get()
   * unwraps it once per call before passing it on.
   */
  private final Provider<ISchedulerProvider> schedulerProvider;

  /**
   * Likewise a Provider of IScopesProvider, unwrapped once per get().
   */
  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  private final Provider<IHelpCenterRepository> helpCenterRepositoryProvider;

  /**
   * The messages mapper and the attachments mapper below are interfaces. Their bindings decide
   * which implementations the delegate receives.
   */
  private final Provider<ITicketMessagesMapper> messagesMapperProvider;

  /**
   * Same concrete mapper class the template delegate's factory injects, keyed on
   * CouponInfoToBetHistoryVoMapper rather than an interface.
   */
  private final Provider<CouponInfoToBetHistoryVoMapper> betHistoryItemMapperProvider;

  private final Provider<ITicketAttachmentsMapper> attachmentsMapperProvider;

  /**
   * Holds a provider of TicketMessagingUCFactory from the di package, not the
   * TicketMessagingUC_Factory in the usecase package. The delegate receives a factory object, not
   * a TicketMessagingUC instance.
   */
  private final Provider<TicketMessagingUCFactory> messagingUcFactoryProvider;

  private final Provider<IDateFormatFactory> dateFormatFactoryProvider;

  private final Provider<ICurrencyFormatter> currencyFormatterProvider;

  private final Provider<RuntimeData> runtimeDataProvider;

  private final Provider<IContentRepositoryRx> contentRepositoryProvider;

  private final Provider<IFooterVMDelegate> footerVMDelegateProvider;

  /**
   * Spelled eventSubscriptionUcProvider here, while the template factory uses
   * eventSubscriptionUCProvider. Both hold a Provider of IEventSubscriptionUC.
   */
  private final Provider<IEventSubscriptionUC> eventSubscriptionUcProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  /**
   * The bet-type use case and the locale manager follow app features. That trailing order repeats
   * in the constructor, create(), get() and newInstance, and moving one without the others breaks
   * argument alignment with TicketVMDelegate.
   */
  private final Provider<IBetTypeUC> betTypeUCProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  /**
   * Assigns the eighteen providers without invoking them. Construction cannot fail because of a
   * dependency, and a null provider goes unnoticed until get() dereferences it.
   */
  public TicketVMDelegate_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<IHelpCenterRepository> helpCenterRepositoryProvider,
      Provider<ITicketMessagesMapper> messagesMapperProvider,
      Provider<CouponInfoToBetHistoryVoMapper> betHistoryItemMapperProvider,
      Provider<ITicketAttachmentsMapper> attachmentsMapperProvider,
      Provider<TicketMessagingUCFactory> messagingUcFactoryProvider,
      Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<RuntimeData> runtimeDataProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider,
      Provider<IEventSubscriptionUC> eventSubscriptionUcProvider,
      Provider<IAppFeatures> appFeaturesProvider, Provider<IBetTypeUC> betTypeUCProvider,
      Provider<ILocaleManager> localeManagerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.schedulerProvider = schedulerProvider;
    this.scopesProvider = scopesProvider;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
    this.helpCenterRepositoryProvider = helpCenterRepositoryProvider;
    this.messagesMapperProvider = messagesMapperProvider;
    this.betHistoryItemMapperProvider = betHistoryItemMapperProvider;
    this.attachmentsMapperProvider = attachmentsMapperProvider;
    this.messagingUcFactoryProvider = messagingUcFactoryProvider;
    this.dateFormatFactoryProvider = dateFormatFactoryProvider;
    this.currencyFormatterProvider = currencyFormatterProvider;
    this.runtimeDataProvider = runtimeDataProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.footerVMDelegateProvider = footerVMDelegateProvider;
    this.eventSubscriptionUcProvider = eventSubscriptionUcProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.betTypeUCProvider = betTypeUCProvider;
    this.localeManagerProvider = localeManagerProvider;
  }

  @Override
  public TicketVMDelegate get() {
    // One lookup per provider per call, evaluated left to right. If, say, the help-center
    // repository provider throws, the mappers, the messaging factory and every later provider are
    // never consulted and no delegate is built.
    return newInstance(savedStateHandleProvider.get(), schedulerProvider.get(), scopesProvider.get(), ticketsRepositoryProvider.get(), helpCenterRepositoryProvider.get(), messagesMapperProvider.get(), betHistoryItemMapperProvider.get(), attachmentsMapperProvider.get(), messagingUcFactoryProvider.get(), dateFormatFactoryProvider.get(), currencyFormatterProvider.get(), runtimeDataProvider.get(), contentRepositoryProvider.get(), footerVMDelegateProvider.get(), eventSubscriptionUcProvider.get(), appFeaturesProvider.get(), betTypeUCProvider.get(), localeManagerProvider.get());
  }

  /**
   * Same effect as the public constructor; no checks or caching are added.
   */
  public static TicketVMDelegate_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<IHelpCenterRepository> helpCenterRepositoryProvider,
      Provider<ITicketMessagesMapper> messagesMapperProvider,
      Provider<CouponInfoToBetHistoryVoMapper> betHistoryItemMapperProvider,
      Provider<ITicketAttachmentsMapper> attachmentsMapperProvider,
      Provider<TicketMessagingUCFactory> messagingUcFactoryProvider,
      Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<RuntimeData> runtimeDataProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider,
      Provider<IEventSubscriptionUC> eventSubscriptionUcProvider,
      Provider<IAppFeatures> appFeaturesProvider, Provider<IBetTypeUC> betTypeUCProvider,
      Provider<ILocaleManager> localeManagerProvider) {
    return new TicketVMDelegate_Factory(savedStateHandleProvider, schedulerProvider, scopesProvider, ticketsRepositoryProvider, helpCenterRepositoryProvider, messagesMapperProvider, betHistoryItemMapperProvider, attachmentsMapperProvider, messagingUcFactoryProvider, dateFormatFactoryProvider, currencyFormatterProvider, runtimeDataProvider, contentRepositoryProvider, footerVMDelegateProvider, eventSubscriptionUcProvider, appFeaturesProvider, betTypeUCProvider, localeManagerProvider);
  }

  /**
   * Builds the delegate straight from already-resolved values, bypassing every provider. Arguments
   * are passed through without null checks, in exactly the order TicketVMDelegate's constructor
   * declares them.
   */
  public static TicketVMDelegate newInstance(SavedStateHandle savedStateHandle,
      ISchedulerProvider schedulerProvider, IScopesProvider scopesProvider,
      ITicketsRepository ticketsRepository, IHelpCenterRepository helpCenterRepository,
      ITicketMessagesMapper messagesMapper, CouponInfoToBetHistoryVoMapper betHistoryItemMapper,
      ITicketAttachmentsMapper attachmentsMapper,
      TicketMessagingUCFactory messagingUcFactory, IDateFormatFactory dateFormatFactory,
      ICurrencyFormatter currencyFormatter, RuntimeData runtimeData,
      IContentRepositoryRx contentRepository, IFooterVMDelegate footerVMDelegate,
      IEventSubscriptionUC eventSubscriptionUc, IAppFeatures appFeatures,
      IBetTypeUC betTypeUC, ILocaleManager localeManager) {
    return new TicketVMDelegate(savedStateHandle, schedulerProvider, scopesProvider, ticketsRepository, helpCenterRepository, messagesMapper, betHistoryItemMapper, attachmentsMapper, messagingUcFactory, dateFormatFactory, currencyFormatter, runtimeData, contentRepository, footerVMDelegate, eventSubscriptionUc, appFeatures, betTypeUC, localeManager);
  }
}
