/*
 * Writes dependencies into the fields of an existing BaseWebFragment rather than passing them to a
 * constructor. Seven providers are held. injectMembers fetches one value from each and assigns it:
 * the first four go through the shared BaseFragment_MembersInjector helpers, and the last three go
 * through this class's static setters. WebFragment_MembersInjector reuses those static setters, so
 * a subclass fills the web fields the same way. The VM type parameter carries the fragment's view
 * model type, so the injector matches BaseWebFragment<VM> exactly.
 */
package com.meldalor.core.impl.fon.web.ui.view;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.core.impl.fon.web.ui.viewmodel.IWebViewModel;
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC;
import com.meldalor.navigation.api.IRouter;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseWebFragment_MembersInjector<VM extends IWebViewModel> implements MembersInjector<BaseWebFragment<VM>> {
  private final Provider<IScopesProvider> rxScopeProvider;

  private final Provider<IRouter> routerProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IIntentHandler> intentHandlerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider;

  public BaseWebFragment_MembersInjector(Provider<IScopesProvider> rxScopeProvider,
      Provider<IRouter> routerProvider, Provider<IThemeManager> themeManagerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IIntentHandler> intentHandlerProvider,
      Provider<Gson> gsonProvider, Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider) {
    this.rxScopeProvider = rxScopeProvider;
    this.routerProvider = routerProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.intentHandlerProvider = intentHandlerProvider;
    this.gsonProvider = gsonProvider;
    this.inAppMessagingPopupsUCProvider = inAppMessagingPopupsUCProvider;
  }

  /**
   * Only captures the providers, and no provider is called until injectMembers runs. VM is
   * inferred from the caller's target type.
   */
  public static <VM extends IWebViewModel> MembersInjector<BaseWebFragment<VM>> create(
      Provider<IScopesProvider> rxScopeProvider, Provider<IRouter> routerProvider,
      Provider<IThemeManager> themeManagerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IIntentHandler> intentHandlerProvider, Provider<Gson> gsonProvider,
      Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider) {
    return new BaseWebFragment_MembersInjector<VM>(rxScopeProvider, routerProvider, themeManagerProvider, appMetaInfoProvider, intentHandlerProvider, gsonProvider, inAppMessagingPopupsUCProvider);
  }

  @Override
  public void injectMembers(BaseWebFragment<VM> instance) {
    // Base-class fields are filled first, then the web-specific ones. Each provider is called once
    // per injection, so injecting the same fragment again overwrites every field with whatever the
    // providers return that time.
    BaseFragment_MembersInjector.injectRxScopeProvider(instance, rxScopeProvider.get());
    BaseFragment_MembersInjector.injectRouter(instance, routerProvider.get());
    BaseFragment_MembersInjector.injectThemeManager(instance, themeManagerProvider.get());
    BaseFragment_MembersInjector.injectAppMetaInfo(instance, appMetaInfoProvider.get());
    injectIntentHandler(instance, intentHandlerProvider.get());
    injectGson(instance, gsonProvider.get());
    injectInAppMessagingPopupsUC(instance, inAppMessagingPopupsUCProvider.get());
  }

  /**
   * Assigns the field directly, which requires intentHandler to be accessible from this package.
   * The value is stored exactly as the provider returned it.
   */
  public static <VM extends IWebViewModel> void injectIntentHandler(BaseWebFragment<VM> instance,
      IIntentHandler intentHandler) {
    instance.intentHandler = intentHandler;
  }

  /**
   * Static so that injectors for subclasses can set the same field without holding their own copy
   * of this logic.
   */
  public static <VM extends IWebViewModel> void injectGson(BaseWebFragment<VM> instance,
      Gson gson) {
    instance.gson = gson;
  }

  /**
   * Like the other setters, this replaces any value already in the field.
   */
  public static <VM extends IWebViewModel> void injectInAppMessagingPopupsUC(
      BaseWebFragment<VM> instance, IInAppMessagingPopupsUC inAppMessagingPopupsUC) {
    instance.inAppMessagingPopupsUC = inAppMessagingPopupsUC;
  }
}
