/*
 * Produces TicketTemplatesVMDelegate instances from seventeen injected providers. The constructor
 * and the static create() only record the providers. get() asks each provider once, in field
 * order, and passes the seventeen results by position to newInstance, which calls the delegate
 * constructor. The inputs include a saved-state handle, scheduler and scope helpers, tickets and
 * history repositories, three mappers, date and currency formatting, runtime data, content, a
 * footer delegate, a markdown-parsing use case, event subscription and app features. No instance
 * is cached, so every get() builds a new delegate.
 */
package com.meldalor.tickets.commons.ui.delegate;

import androidx.lifecycle.SavedStateHandle;

import com.solrerix.domain.native_content.api.IParseMarkdownUC;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.data.RuntimeData;
import com.meldalor.core.api.data.dateformat.IDateFormatFactory;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;
import com.meldalor.footer.api.ui.IFooterVMDelegate;
import com.meldalor.history.api.domain.repository.IHistoryRepositoryRx;
import com.meldalor.subscription.api.domain.usecase.IEventSubscriptionUC;
import com.meldalor.tickets.api.domain.repository.ITicketsRepository;
import com.meldalor.tickets.commons.ui.delegate.internal.CouponInfoToBetHistoryVoMapper;
import com.meldalor.tickets.commons.ui.delegate.mapper.ITicketTemplateGroupMapper;
import com.meldalor.tickets.commons.ui.delegate.mapper.ITicketTemplateMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TicketTemplatesVMDelegate_Factory implements Factory<TicketTemplatesVMDelegate> {
  /**
   * A SavedStateHandle is resolved through a provider like every other input. Each get() hands the
   * delegate whatever handle this provider yields at that moment.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Despite its name, this field is a javax Provider wrapping an ISchedulerProvider. get() calls
   * its get() to obtain the ISchedulerProvider, and that value goes to the delegate.
   */
  private final Provider<ISchedulerProvider> schedulerProvider;

  /**
   * Same pattern as the field above: a Provider of IScopesProvider, unwrapped once per get().
   */
  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  /**
   * The group mapper and the template mapper below are keyed on interfaces. Their bindings decide
   * which implementation the delegate receives.
   */
  private final Provider<ITicketTemplateGroupMapper> ticketTemplateGroupMapperProvider;

  private final Provider<ITicketTemplateMapper> ticketTemplateMapperProvider;

  /**
   * Keyed on the concrete class CouponInfoToBetHistoryVoMapper rather than an interface. It is the
   * seventh value passed to newInstance.
   */
  private final Provider<CouponInfoToBetHistoryVoMapper> betHistoryItemMapperProvider;

  private final Provider<IHistoryRepositoryRx> historyRepositoryProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IDateFormatFactory> dateFormatFactoryProvider;

  private final Provider<ICurrencyFormatter> currencyFormatterProvider;

  private final Provider<RuntimeData> runtimeDataProvider;

  private final Provider<IContentRepositoryRx> contentRepositoryProvider;

  /**
   * A footer view-model delegate is injected into this delegate, so one delegate is composed from
   * another. Each get() passes on whatever instance this provider returns.
   */
  private final Provider<IFooterVMDelegate> footerVMDelegateProvider;

  private final Provider<IParseMarkdownUC> parseMarkdownUCProvider;

  private final Provider<IEventSubscriptionUC> eventSubscriptionUCProvider;

  /**
   * App features is the last provider. It also appears last in the constructor, create(), get()
   * and newInstance, and all four must keep the same order.
   */
  private final Provider<IAppFeatures> appFeaturesProvider;

  /**
   * Stores the seventeen providers without calling any of them. Building the factory therefore
   * never creates a dependency and never fails on a dependency that throws. A null provider is
   * only noticed, as a NullPointerException, on the first get().
   */
  public TicketTemplatesVMDelegate_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<ITicketTemplateGroupMapper> ticketTemplateGroupMapperProvider,
      Provider<ITicketTemplateMapper> ticketTemplateMapperProvider,
      Provider<CouponInfoToBetHistoryVoMapper> betHistoryItemMapperProvider,
      Provider<IHistoryRepositoryRx> historyRepositoryProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<RuntimeData> runtimeDataProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider,
      Provider<IParseMarkdownUC> parseMarkdownUCProvider,
      Provider<IEventSubscriptionUC> eventSubscriptionUCProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.schedulerProvider = schedulerProvider;
    this.scopesProvider = scopesProvider;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
    this.ticketTemplateGroupMapperProvider = ticketTemplateGroupMapperProvider;
    this.ticketTemplateMapperProvider = ticketTemplateMapperProvider;
    this.betHistoryItemMapperProvider = betHistoryItemMapperProvider;
    this.historyRepositoryProvider = historyRepositoryProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.dateFormatFactoryProvider = dateFormatFactoryProvider;
    this.currencyFormatterProvider = currencyFormatterProvider;
    this.runtimeDataProvider = runtimeDataProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.footerVMDelegateProvider = footerVMDelegateProvider;
    this.parseMarkdownUCProvider = parseMarkdownUCProvider;
    this.eventSubscriptionUCProvider = eventSubscriptionUCProvider;
    this.appFeaturesProvider = appFeaturesProvider;
  }

  @Override
  public TicketTemplatesVMDelegate get() {
    // Every provider's get() runs exactly once per call, left to right in the order listed. If,
    // for example, the tickets repository provider throws, the two template mappers and everything
    // after them are never requested, and no delegate is returned.
    return newInstance(savedStateHandleProvider.get(), schedulerProvider.get(), scopesProvider.get(), ticketsRepositoryProvider.get(), ticketTemplateGroupMapperProvider.get(), ticketTemplateMapperProvider.get(), betHistoryItemMapperProvider.get(), historyRepositoryProvider.get(), appMetaInfoProvider.get(), dateFormatFactoryProvider.get(), currencyFormatterProvider.get(), runtimeDataProvider.get(), contentRepositoryProvider.get(), footerVMDelegateProvider.get(), parseMarkdownUCProvider.get(), eventSubscriptionUCProvider.get(), appFeaturesProvider.get());
  }

  /**
   * Equivalent to calling the constructor with the same seventeen providers; it adds no validation
   * or caching.
   */
  public static TicketTemplatesVMDelegate_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<ITicketTemplateGroupMapper> ticketTemplateGroupMapperProvider,
      Provider<ITicketTemplateMapper> ticketTemplateMapperProvider,
      Provider<CouponInfoToBetHistoryVoMapper> betHistoryItemMapperProvider,
      Provider<IHistoryRepositoryRx> historyRepositoryProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<RuntimeData> runtimeDataProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider,
      Provider<IParseMarkdownUC> parseMarkdownUCProvider,
      Provider<IEventSubscriptionUC> eventSubscriptionUCProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    return new TicketTemplatesVMDelegate_Factory(savedStateHandleProvider, schedulerProvider, scopesProvider, ticketsRepositoryProvider, ticketTemplateGroupMapperProvider, ticketTemplateMapperProvider, betHistoryItemMapperProvider, historyRepositoryProvider, appMetaInfoProvider, dateFormatFactoryProvider, currencyFormatterProvider, runtimeDataProvider, contentRepositoryProvider, footerVMDelegateProvider, parseMarkdownUCProvider, eventSubscriptionUCProvider, appFeaturesProvider);
  }

  /**
   * Calls the delegate constructor directly with already-resolved values, so code that holds
   * concrete objects can skip the providers. Adding or removing a dependency means changing the
   * field list, the constructor, create(), get() and this method together, keeping one order
   * throughout.
   */
  public static TicketTemplatesVMDelegate newInstance(SavedStateHandle savedStateHandle,
      ISchedulerProvider schedulerProvider, IScopesProvider scopesProvider,
      ITicketsRepository ticketsRepository,
      ITicketTemplateGroupMapper ticketTemplateGroupMapper,
      ITicketTemplateMapper ticketTemplateMapper,
      CouponInfoToBetHistoryVoMapper betHistoryItemMapper,
      IHistoryRepositoryRx historyRepository, IAppMetaInfo appMetaInfo,
      IDateFormatFactory dateFormatFactory, ICurrencyFormatter currencyFormatter,
      RuntimeData runtimeData, IContentRepositoryRx contentRepository,
      IFooterVMDelegate footerVMDelegate, IParseMarkdownUC parseMarkdownUC,
      IEventSubscriptionUC eventSubscriptionUC, IAppFeatures appFeatures) {
    // Values go through unchanged, with no null checks, so any null a caller passes reaches
    // TicketTemplatesVMDelegate as is.
    return new TicketTemplatesVMDelegate(savedStateHandle, schedulerProvider, scopesProvider, ticketsRepository, ticketTemplateGroupMapper, ticketTemplateMapper, betHistoryItemMapper, historyRepository, appMetaInfo, dateFormatFactory, currencyFormatter, runtimeData, contentRepository, footerVMDelegate, parseMarkdownUC, eventSubscriptionUC, appFeatures);
  }
}
