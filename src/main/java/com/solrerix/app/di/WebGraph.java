/*
 * Builds the web page's providers once in the constructor and publishes five of them as fields,
 * then registers the web view model with the component's view model factory and the web fragment's
 * injector with FragmentGraph. Only the redirect repository is memoized; each of the other four
 * fields hands out a new object on every get(). The registered lambdas read those fields and
 * providers only when a screen asks for its view model or fragment members, so nothing is resolved
 * while the graph is being built.
 */
package com.solrerix.app.di;

import android.content.Context;

import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.commons.converter.IJSONConverter;
import com.meldalor.core.commons.converter.JSONConverter;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.core.impl.fon.web.domain.repository.IWebRedirectRepository;
import com.meldalor.core.impl.fon.web.domain.repository.WebRedirectRepository_Factory;
import com.meldalor.core.impl.fon.web.domain.usecases.GetExternalWebLinkByAliasUC_Factory;
import com.meldalor.core.impl.fon.web.domain.usecases.IGetExternalLinkByAliasUC;
import com.meldalor.core.impl.fon.web.ui.view.WebFragment;
import com.meldalor.core.impl.fon.web.ui.view.WebFragment_MembersInjector;
import com.meldalor.core.impl.fon.web.ui.viewmodel.WebViewModel;
import com.meldalor.core.impl.fon.web.ui.viewmodel.WebViewModel_Factory;
import com.meldalor.core.profile.api.domain.IProfileController;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.meldalor.registrationpromo.api.domain.IRegistrationPromoUC;
import com.solrerix.domain.core.network.api.IGetCookiesUC;
import com.solrerix.domain.core.network.impl.GetCookiesUC;
import com.solrerix.ui.core.common.formatter.IUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;

import dagger.internal.DoubleCheck;

import java.util.function.Function;
import javax.inject.Provider;

/**
 * The in-app web page's part of the graph (WebRedirectRepositoryModule and the web screen),
 * written by hand: the redirect repository (one for the app), the external-link and cookie use
 * cases, and the web page's view model, made by its committed factory from the screen's saved
 * state; WebFragment is injected by its committed members injector from its fragment graph.
 */
public final class WebGraph {
  /**
   * DoubleCheck memoizes it: the first get() builds the repository and every later get() returns
   * that same instance, so all web view models share it.
   */
  public final Provider<IWebRedirectRepository> webRedirectRepositoryProvider;

  /**
   * Not wrapped, so each get() runs the factory again and yields a new use case over the content
   * repository, device info and theme manager.
   */
  public final Provider<IGetExternalLinkByAliasUC> getExternalLinkByAliasUCProvider;

  /**
   * Each get() builds a new cookies use case and resolves its three providers at that moment.
   */
  public final Provider<IGetCookiesUC> getCookiesUCProvider;

  public final Provider<IJSONConverter> jsonConverterProvider;

  public final Provider<IUrlFormatter> urlFormatterProvider;

  /**
   * The factories' providers are cast through Provider<?> into the interface-typed fields; those
   * casts are unchecked, which is what this suppresses.
   */
  @SuppressWarnings("unchecked")
  public WebGraph(
      final BettingAppComponent component,
      final Provider<IThemeManager> themeManagerProvider,
      final Provider<ILocaleManager> localeManagerProvider,
      final Provider<IDeviceInfo> deviceInfoProvider,
      final Provider<IAppFeatures> appFeaturesProvider,
      final Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      final Provider<IRegistrationPromoUC> registrationPromoUCProvider,
      final Provider<IProfileController.Watcher> profileWatcherProvider,
      final Function<FragmentGraph, IIntentHandler> intentHandlers,
      final Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider) {
    // The method reference defers component.context() until the factory asks for the context.
    Provider<Context> contextProvider = component::context;
    this.webRedirectRepositoryProvider = DoubleCheck.provider(
        (Provider<IWebRedirectRepository>) (Provider<?>) WebRedirectRepository_Factory.create(contextProvider));
    this.getExternalLinkByAliasUCProvider = (Provider<IGetExternalLinkByAliasUC>) (Provider<?>)
        GetExternalWebLinkByAliasUC_Factory.create(contentRepositoryProvider, deviceInfoProvider, themeManagerProvider);
    this.getCookiesUCProvider = () -> new GetCookiesUC(
        appFeaturesProvider.get(), deviceInfoProvider.get(), sessionWatcherProvider.get());
    this.jsonConverterProvider = () -> new JSONConverter(component.gson());
    this.urlFormatterProvider = UrlFormatter::new;

    // Registered with saved state, so the factory reaches it only through create(Class,
    // CreationExtras), which turns the extras into the handle passed here; each creation gets its
    // own ScopesProvider and fresh objects from the unscoped providers, while the redirect
    // repository stays shared.
    component.viewModelFactory().registerWithSavedState(WebViewModel.class,
        (ViewModelFactory.SavedStateProvider<WebViewModel>) handle -> WebViewModel_Factory.newInstance(
            new ScopesProvider(), component.schedulerProvider(), handle, appFeaturesProvider.get(),
            localeManagerProvider.get(), component.appMetaInfo(), deviceInfoProvider.get(),
            sessionWatcherProvider.get(), themeManagerProvider.get(), getCookiesUCProvider.get(),
            getExternalLinkByAliasUCProvider.get(), jsonConverterProvider.get(),
            webRedirectRepositoryProvider.get(), urlFormatterProvider.get(),
            registrationPromoUCProvider.get(), profileWatcherProvider.get()));

    // The members injector is handed providers, not values, so scopes, router, drawer host, meta
    // info and Gson are taken when a fragment is injected, and the intent handler lambda applies
    // intentHandlers to this very fragment graph on each get().
    FragmentGraph.registerInjector(WebFragment.class, graph -> WebFragment_MembersInjector.create(
        graph.fragmentScopesProvider(), graph.routerProvider(), themeManagerProvider,
        component::appMetaInfo, () -> intentHandlers.apply(graph), component::gson, inAppMessagingPopupsUCProvider,
        graph.drawerHostViewProvider()));
  }
}
