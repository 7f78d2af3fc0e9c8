/*
 * Fills the injectable fields of a PasswordRecoveryCaptchaFragment from five Dagger providers. A
 * caller builds the injector with create or the constructor, then calls injectMembers on a
 * fragment. That method pulls one value from each provider and hands it either to a base-class
 * injector (theme repository, router) or to one of the static setters below, which assign the
 * fragment's fields directly. The static setters can also be called on their own to set a single
 * field.
 */
package com.solrerix.ui.password_recovery.impl.captcha;

import com.solrerix.data.theme.api.IThemeRepository;
import com.solrerix.domain.captcha.api.IGetWebCaptchaUrlDataRxUC;
import com.solrerix.ui.core.mvvm.BaseMVVMFragment_MembersInjector;
import com.solrerix.ui.core.theme.BaseThemedFragment_MembersInjector;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.navigation.api.IRouter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds providers rather than values, so each injectMembers call asks every provider again. A
 * provider that is not scoped may therefore return a fresh object for each fragment.
 */
public final class PasswordRecoveryCaptchaFragment_MembersInjector implements MembersInjector<PasswordRecoveryCaptchaFragment> {
  private final Provider<IThemeRepository> themeRepositoryProvider;

  private final Provider<IRouter> routerProvider;

  private final Provider<IGetWebCaptchaUrlDataRxUC> getWebCaptchaUrlDataRxUCProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  public PasswordRecoveryCaptchaFragment_MembersInjector(
      Provider<IThemeRepository> themeRepositoryProvider, Provider<IRouter> routerProvider,
      Provider<IGetWebCaptchaUrlDataRxUC> getWebCaptchaUrlDataRxUCProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider) {
    this.themeRepositoryProvider = themeRepositoryProvider;
    this.routerProvider = routerProvider;
    this.getWebCaptchaUrlDataRxUCProvider = getWebCaptchaUrlDataRxUCProvider;
    this.schedulersProvider = schedulersProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
  }

  public static MembersInjector<PasswordRecoveryCaptchaFragment> create(
      Provider<IThemeRepository> themeRepositoryProvider, Provider<IRouter> routerProvider,
      Provider<IGetWebCaptchaUrlDataRxUC> getWebCaptchaUrlDataRxUCProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider) {
    return new PasswordRecoveryCaptchaFragment_MembersInjector(themeRepositoryProvider, routerProvider, getWebCaptchaUrlDataRxUCProvider, schedulersProvider, appMetaInfoProvider);
  }

  @Override
  public void injectMembers(PasswordRecoveryCaptchaFragment instance) {
    // Base-class fields are set first, through the injectors of the themed and MVVM base
    // fragments, before this fragment's own three fields.
    BaseThemedFragment_MembersInjector.injectThemeRepository(instance, themeRepositoryProvider.get());
    BaseMVVMFragment_MembersInjector.injectRouter(instance, routerProvider.get());
    injectGetWebCaptchaUrlDataRxUC(instance, getWebCaptchaUrlDataRxUCProvider.get());
    injectSchedulersProvider(instance, schedulersProvider.get());
    injectAppMetaInfo(instance, appMetaInfoProvider.get());
  }

  /**
   * Writes the field directly, so the field on the fragment must be accessible from this package,
   * which means it cannot be private.
   */
  public static void injectGetWebCaptchaUrlDataRxUC(
      PasswordRecoveryCaptchaFragment instance, IGetWebCaptchaUrlDataRxUC getWebCaptchaUrlDataRxUC) {
    instance.getWebCaptchaUrlDataRxUC = getWebCaptchaUrlDataRxUC;
  }

  public static void injectSchedulersProvider(PasswordRecoveryCaptchaFragment instance,
      ISchedulerProvider schedulersProvider) {
    instance.schedulersProvider = schedulersProvider;
  }

  public static void injectAppMetaInfo(PasswordRecoveryCaptchaFragment instance,
      IAppMetaInfo appMetaInfo) {
    instance.appMetaInfo = appMetaInfo;
  }
}
