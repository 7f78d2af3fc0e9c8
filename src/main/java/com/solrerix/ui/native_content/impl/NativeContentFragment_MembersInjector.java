/*
 * Fills a NativeContentFragment's dependency fields from seven providers. Construction only stores
 * the providers. injectMembers then pulls one value from each provider and writes it into the
 * fragment. The theme repository and router go through the base-class injectors, and the other
 * five go through the static inject methods in this class. Each injection calls every provider
 * anew, so whether the fragment shares an instance with other objects depends on how each provider
 * is scoped.
 */
package com.solrerix.ui.native_content.impl;

import com.solrerix.data.theme.api.IThemeRepository;
import com.solrerix.ui.core.common.formatter.IUrlFormatter;
import com.solrerix.ui.core.mvvm.BaseMVVMFragment_MembersInjector;
import com.solrerix.ui.core.theme.BaseThemedFragment_MembersInjector;
import com.solrerix.ui.footer.api.IFooterViewDelegateFactory;
import com.solrerix.ui.native_content.api.INativeRulesViewDelegateFactory;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.navigation.api.IRouter;
import com.meldalor.navigation.api.domain.IIntentHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds no state besides the providers, so one injector can fill any number of fragments.
 */
public final class NativeContentFragment_MembersInjector implements MembersInjector<NativeContentFragment> {
  /**
   * Providers are held rather than values so that each injectMembers call resolves its values at
   * injection time.
   */
  private final Provider<IThemeRepository> themeRepositoryProvider;

  private final Provider<IRouter> routerProvider;

  private final Provider<IIntentHandler> intentHandlerProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<IUrlFormatter> urlFormatterProvider;

  private final Provider<INativeRulesViewDelegateFactory> nativeRulesFactoryProvider;

  private final Provider<IFooterViewDelegateFactory> footerViewDelegateFactoryProvider;

  public NativeContentFragment_MembersInjector(
      Provider<IThemeRepository> themeRepositoryProvider, Provider<IRouter> routerProvider,
      Provider<IIntentHandler> intentHandlerProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<IUrlFormatter> urlFormatterProvider,
      Provider<INativeRulesViewDelegateFactory> nativeRulesFactoryProvider,
      Provider<IFooterViewDelegateFactory> footerViewDelegateFactoryProvider) {
    this.themeRepositoryProvider = themeRepositoryProvider;
    this.routerProvider = routerProvider;
    this.intentHandlerProvider = intentHandlerProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.urlFormatterProvider = urlFormatterProvider;
    this.nativeRulesFactoryProvider = nativeRulesFactoryProvider;
    this.footerViewDelegateFactoryProvider = footerViewDelegateFactoryProvider;
  }

  /**
   * Does the same as calling the constructor and keeps no cache, so each call yields a separate
   * injector.
   */
  public static MembersInjector<NativeContentFragment> create(
      Provider<IThemeRepository> themeRepositoryProvider, Provider<IRouter> routerProvider,
      Provider<IIntentHandler> intentHandlerProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<IUrlFormatter> urlFormatterProvider,
      Provider<INativeRulesViewDelegateFactory> nativeRulesFactoryProvider,
      Provider<IFooterViewDelegateFactory> footerViewDelegateFactoryProvider) {
    return new NativeContentFragment_MembersInjector(themeRepositoryProvider, routerProvider, intentHandlerProvider, appFeaturesProvider, urlFormatterProvider, nativeRulesFactoryProvider, footerViewDelegateFactoryProvider);
  }

  @Override
  public void injectMembers(NativeContentFragment instance) {
    // Superclass fields are set first, theme repository then router, before the fields declared on
    // NativeContentFragment itself. A null from any provider is stored without a check.
    BaseThemedFragment_MembersInjector.injectThemeRepository(instance, themeRepositoryProvider.get());
    BaseMVVMFragment_MembersInjector.injectRouter(instance, routerProvider.get());
    injectIntentHandler(instance, intentHandlerProvider.get());
    injectAppFeatures(instance, appFeaturesProvider.get());
    injectUrlFormatter(instance, urlFormatterProvider.get());
    injectNativeRulesFactory(instance, nativeRulesFactoryProvider.get());
    injectFooterViewDelegateFactory(instance, footerViewDelegateFactoryProvider.get());
  }

  /**
   * Writes the field directly, so intentHandler must stay visible to this class in the same
   * package; making it private would stop this from compiling. The same holds for the four methods
   * below.
   */
  public static void injectIntentHandler(NativeContentFragment instance,
      IIntentHandler intentHandler) {
    instance.intentHandler = intentHandler;
  }

  public static void injectAppFeatures(NativeContentFragment instance, IAppFeatures appFeatures) {
    instance.appFeatures = appFeatures;
  }

  public static void injectUrlFormatter(NativeContentFragment instance, IUrlFormatter urlFormatter) {
    instance.urlFormatter = urlFormatter;
  }

  public static void injectNativeRulesFactory(NativeContentFragment instance,
      INativeRulesViewDelegateFactory nativeRulesFactory) {
    instance.nativeRulesFactory = nativeRulesFactory;
  }

  public static void injectFooterViewDelegateFactory(NativeContentFragment instance,
      IFooterViewDelegateFactory footerViewDelegateFactory) {
    instance.footerViewDelegateFactory = footerViewDelegateFactory;
  }
}
