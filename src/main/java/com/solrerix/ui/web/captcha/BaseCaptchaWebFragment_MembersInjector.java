/*
 * Fills in the fields of a BaseCaptchaWebFragment after the fragment has been created, pulling one
 * value from each of six providers on every injectMembers call. The four values common to all
 * fragments are written through BaseFragment_MembersInjector. The two captcha-specific values, the
 * web captcha URL use case and the scheduler provider, are assigned directly by the static helpers
 * in this class. The VM type parameter is carried through unchanged, so one injector class serves
 * fragments of any view model type.
 */
package com.solrerix.ui.web.captcha;

import com.solrerix.domain.captcha.api.IGetWebCaptchaUrlDataRxUC;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.navigation.api.IRouter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseCaptchaWebFragment_MembersInjector<VM extends IViewModel> implements
    MembersInjector<BaseCaptchaWebFragment<VM>> {
  private final Provider<IScopesProvider> rxScopeProvider;

  private final Provider<IRouter> routerProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IGetWebCaptchaUrlDataRxUC> getWebCaptchaUrlDataRxUCProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  public BaseCaptchaWebFragment_MembersInjector(Provider<IScopesProvider> rxScopeProvider,
      Provider<IRouter> routerProvider, Provider<IThemeManager> themeManagerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IGetWebCaptchaUrlDataRxUC> getWebCaptchaUrlDataRxUCProvider,
      Provider<ISchedulerProvider> schedulersProvider) {
    this.rxScopeProvider = rxScopeProvider;
    this.routerProvider = routerProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.getWebCaptchaUrlDataRxUCProvider = getWebCaptchaUrlDataRxUCProvider;
    this.schedulersProvider = schedulersProvider;
  }

  /**
   * This is a generic factory method, so the injector's VM type is inferred from the call site;
   * the providers are stored as given.
   */
  public static <VM extends IViewModel> MembersInjector<BaseCaptchaWebFragment<VM>> create(
      Provider<IScopesProvider> rxScopeProvider, Provider<IRouter> routerProvider,
      Provider<IThemeManager> themeManagerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IGetWebCaptchaUrlDataRxUC> getWebCaptchaUrlDataRxUCProvider,
      Provider<ISchedulerProvider> schedulersProvider) {
    return new BaseCaptchaWebFragment_MembersInjector<VM>(rxScopeProvider, routerProvider, themeManagerProvider, appMetaInfoProvider, getWebCaptchaUrlDataRxUCProvider, schedulersProvider);
  }

  @Override
  public void injectMembers(BaseCaptchaWebFragment<VM> instance) {
    // Base fragment fields are set first, then the subclass fields, following the class hierarchy;
    // each provider's get() is called exactly once per injection.
    BaseFragment_MembersInjector.injectRxScopeProvider(instance, rxScopeProvider.get());
    BaseFragment_MembersInjector.injectRouter(instance, routerProvider.get());
    BaseFragment_MembersInjector.injectThemeManager(instance, themeManagerProvider.get());
    BaseFragment_MembersInjector.injectAppMetaInfo(instance, appMetaInfoProvider.get());
    injectGetWebCaptchaUrlDataRxUC(instance, getWebCaptchaUrlDataRxUCProvider.get());
    injectSchedulersProvider(instance, schedulersProvider.get());
  }

  public static <VM extends IViewModel> void injectGetWebCaptchaUrlDataRxUC(
      BaseCaptchaWebFragment<VM> instance, IGetWebCaptchaUrlDataRxUC getWebCaptchaUrlDataRxUC) {
    // This writes the field directly, so the field must stay visible from this package; making it
    // private would break injection.
    instance.getWebCaptchaUrlDataRxUC = getWebCaptchaUrlDataRxUC;
  }

  public static <VM extends IViewModel> void injectSchedulersProvider(
      BaseCaptchaWebFragment<VM> instance, ISchedulerProvider schedulersProvider) {
    // This uses the same direct assignment. It is static so that an injector for a subclass can
    // call it the same way injectMembers calls the BaseFragment_MembersInjector helpers.
    instance.schedulersProvider = schedulersProvider;
  }
}
