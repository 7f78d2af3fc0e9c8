/*
 * Fills the injectable fields of a PasswordRecoveryCreateProcessFragmentV2 from five providers.
 * injectMembers reads each provider once per call and routes the theme repository and router to
 * the base fragment injectors. It then sets the intent handler, app meta info and footer view
 * delegate factory through the static setters below, which assign the fields directly and can also
 * be used on their own.
 */
package com.solrerix.ui.password_recovery.impl.createprocess;

import com.solrerix.data.theme.api.IThemeRepository;
import com.solrerix.ui.core.mvvm.BaseMVVMFragment_MembersInjector;
import com.solrerix.ui.core.theme.BaseThemedFragment_MembersInjector;
import com.solrerix.ui.footer.api.IFooterViewDelegateFactory;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.navigation.api.IRouter;
import com.meldalor.navigation.api.domain.IIntentHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Stores providers, not values, so every injectMembers call resolves them again. Whether two
 * fragments share an object depends on each provider's scope.
 */
public final class PasswordRecoveryCreateProcessFragmentV2_MembersInjector implements MembersInjector<PasswordRecoveryCreateProcessFragmentV2> {
  private final Provider<IThemeRepository> themeRepositoryProvider;

  private final Provider<IRouter> routerProvider;

  private final Provider<IIntentHandler> intentHandlerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IFooterViewDelegateFactory> footerViewDelegateFactoryProvider;

  public PasswordRecoveryCreateProcessFragmentV2_MembersInjector(
      Provider<IThemeRepository> themeRepositoryProvider, Provider<IRouter> routerProvider,
      Provider<IIntentHandler> intentHandlerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IFooterViewDelegateFactory> footerViewDelegateFactoryProvider) {
    this.themeRepositoryProvider = themeRepositoryProvider;
    this.routerProvider = routerProvider;
    this.intentHandlerProvider = intentHandlerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.footerViewDelegateFactoryProvider = footerViewDelegateFactoryProvider;
  }

  /**
   * Forwards to the constructor without resolving any provider.
   */
  public static MembersInjector<PasswordRecoveryCreateProcessFragmentV2> create(
      Provider<IThemeRepository> themeRepositoryProvider, Provider<IRouter> routerProvider,
      Provider<IIntentHandler> intentHandlerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IFooterViewDelegateFactory> footerViewDelegateFactoryProvider) {
    return new PasswordRecoveryCreateProcessFragmentV2_MembersInjector(themeRepositoryProvider, routerProvider, intentHandlerProvider, appMetaInfoProvider, footerViewDelegateFactoryProvider);
  }

  @Override
  public void injectMembers(PasswordRecoveryCreateProcessFragmentV2 instance) {
    // Base-class fields come first, from the root themed fragment down to the MVVM fragment,
    // before this fragment's own three fields.
    BaseThemedFragment_MembersInjector.injectThemeRepository(instance, themeRepositoryProvider.get());
    BaseMVVMFragment_MembersInjector.injectRouter(instance, routerProvider.get());
    injectIntentHandler(instance, intentHandlerProvider.get());
    injectAppMetaInfo(instance, appMetaInfoProvider.get());
    injectFooterViewDelegateFactory(instance, footerViewDelegateFactoryProvider.get());
  }

  public static void injectIntentHandler(PasswordRecoveryCreateProcessFragmentV2 instance,
      IIntentHandler intentHandler) {
    instance.intentHandler = intentHandler;
  }

  public static void injectAppMetaInfo(PasswordRecoveryCreateProcessFragmentV2 instance,
      IAppMetaInfo appMetaInfo) {
    instance.appMetaInfo = appMetaInfo;
  }

  /**
   * Direct field writes like this one require the fragment's field to be accessible from this
   * package.
   */
  public static void injectFooterViewDelegateFactory(
      PasswordRecoveryCreateProcessFragmentV2 instance,
      IFooterViewDelegateFactory footerViewDelegateFactory) {
    instance.footerViewDelegateFactory = footerViewDelegateFactory;
  }
}
