/*
 * Wires the native content screen into the app's hand-written graph when the constructor runs. The
 * constructor turns the repository and formatter providers it is given into use-case providers,
 * then registers a saved-state view model builder and a fragment injector, so nothing is built
 * until the view-model factory or a fragment graph asks for it. The rules and user-page use-case
 * providers are kept in public fields. The markdown, button and footer-mapper providers stay local
 * and are reachable only through the providers and lambdas that captured them.
 */
package com.solrerix.app.di;

import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider;
import com.solrerix.core.common.dispatchers.DispatchersProvider;
import com.solrerix.data.content.api.IContentRepository;
import com.solrerix.data.locale.api.ILocaleRepository;
import com.solrerix.data.theme.api.IThemeRepository;
import com.solrerix.domain.analytics.api.ISendScreenViewEventUC;
import com.solrerix.domain.core.config.api.IGetAppConfigUC;
import com.solrerix.domain.footer.impl.GetFooterUC;
import com.solrerix.domain.native_content.api.IGetNativeRulesUC;
import com.solrerix.domain.native_content.api.IGetNativeUserPageUC;
import com.solrerix.domain.native_content.api.IParseMarkdownUC;
import com.solrerix.domain.native_content.impl.GetNativeButtonUC_Factory;
import com.solrerix.domain.native_content.impl.GetNativeRulesUC_Factory;
import com.solrerix.domain.native_content.impl.GetNativeUserPageUC_Factory;
import com.solrerix.domain.native_content.impl.IGetNativeButtonUC;
import com.solrerix.domain.native_content.impl.ParseMarkdownUC_Factory;
import com.solrerix.ui.core.common.formatter.IImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.IUrlFormatter;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.solrerix.ui.core.mvvm.ViewModelScopes;
import com.solrerix.ui.core.routing.IRouterV2;
import com.solrerix.ui.footer.api.IFooterStateToFooterVOMapper;
import com.solrerix.ui.footer.impl.FooterStateToFooterVOMapper_Factory;
import com.solrerix.ui.footer.impl.FooterVMDelegate_Factory;
import com.solrerix.ui.footer.impl.FooterViewDelegateFactory;
import com.solrerix.ui.native_content.api.INativeRulesViewDelegateFactory;
import com.solrerix.ui.native_content.impl.NativeContentFragment;
import com.solrerix.ui.native_content.impl.NativeContentFragment_MembersInjector;
import com.solrerix.ui.native_content.impl.NativeContentVOMapper;
import com.solrerix.ui.native_content.impl.NativeContentViewModel;
import com.solrerix.ui.native_content.impl.NativeContentViewModel_Factory;
import com.solrerix.ui.native_content.impl.rules.NativeRulesVMDelegate_Factory;
import com.solrerix.ui.native_content.impl.rules.NativeRulesVOMapper;
import com.solrerix.ui.native_content.impl.rules.NativeRulesViewDelegateFactory_Factory;

import javax.inject.Provider;

/**
 * The native content screen's part of the graph (NativeContentFragment V2: rules, terms and user
 * pages), written by hand: the rules, user-page, markdown and button use cases over the content
 * and locale repositories, the view model made by its committed factory from the screen's saved
 * state together with its rules and footer delegates (sharing the view model's scopes), and the
 * fragment injected by its committed members injector.
 */
public final class NativeContentGraph {
  /**
   * Built from the committed factory and not wrapped in a DoubleCheck, so no single instance is
   * held here. The view-model builder below also reads it for the rules delegate.
   */
  public final Provider<IGetNativeRulesUC> getNativeRulesUCProvider;
  /**
   * The user-page use case's graph includes the local markdown and button providers. The view
   * model takes one from this provider on every build.
   */
  public final Provider<IGetNativeUserPageUC> getNativeUserPageUCProvider;

  /**
   * The unchecked warnings come from the double casts below. Each widens a factory's provider
   * through Provider<?> to the interface type the consumers ask for, which holds only while that
   * factory's product implements the interface.
   */
  @SuppressWarnings("unchecked")
  public NativeContentGraph(
      BettingAppComponent component,
      final Provider<IContentRepository> contentRepositoryProvider,
      final Provider<ILocaleRepository> localeRepositoryProvider,
      final Provider<IThemeRepository> themeRepositoryProvider,
      final Provider<IGetAppConfigUC> getAppConfigUCProvider,
      final Provider<IUrlFormatter> urlFormatterProvider,
      final Provider<IImageUrlFormatter> imageUrlFormatterProvider,
      final Provider<IAppFeatures> appFeaturesProvider,
      final Provider<IIntentHandler> intentHandlerProvider,
      final Provider<ISponsorLogoProvider> sponsorLogoProvider,
      final Provider<IRouterV2> routerProvider,
      final Provider<ISendScreenViewEventUC> sendScreenViewEventUCProvider) {
    this.getNativeRulesUCProvider = (Provider<IGetNativeRulesUC>) (Provider<?>) GetNativeRulesUC_Factory.create(
        getAppConfigUCProvider, contentRepositoryProvider, localeRepositoryProvider, urlFormatterProvider,
        imageUrlFormatterProvider);
    // Kept local because only the user-page use case consumes it. It must be assigned before the
    // user-page provider below, which captures it.
    final Provider<IParseMarkdownUC> parseMarkdownUCProvider = (Provider<IParseMarkdownUC>) (Provider<?>)
        ParseMarkdownUC_Factory.create(imageUrlFormatterProvider, urlFormatterProvider);
    final Provider<IGetNativeButtonUC> getNativeButtonUCProvider = (Provider<IGetNativeButtonUC>) (Provider<?>)
        GetNativeButtonUC_Factory.create(getAppConfigUCProvider, urlFormatterProvider);
    this.getNativeUserPageUCProvider = (Provider<IGetNativeUserPageUC>) (Provider<?>) GetNativeUserPageUC_Factory.create(
        contentRepositoryProvider, localeRepositoryProvider, parseMarkdownUCProvider, getNativeButtonUCProvider,
        getAppConfigUCProvider);
    // One mapper provider serves both the footer delegate and the view model itself, and each
    // pulls its own value with get().
    final Provider<IFooterStateToFooterVOMapper> footerVOMapperProvider = (Provider<IFooterStateToFooterVOMapper>) (Provider<?>)
        FooterStateToFooterVOMapper_Factory.create(urlFormatterProvider);

    // The builder runs once per view model created, with that view model's saved-state handle. The
    // same handle goes to the footer delegate and to the view model.
    component.viewModelFactory().registerWithSavedState(NativeContentViewModel.class,
        (ViewModelFactory.SavedStateProvider<NativeContentViewModel>) handle -> {
          // Fetched once, so the rules delegate, the footer delegate and the view model all
          // navigate through the same router.
          IRouterV2 router = routerProvider.get();
          // Each build gets new scopes, so two live view models of this screen never share them.
          ViewModelScopes scopes = new ViewModelScopes(new DispatchersProvider());
          // Arguments are positional and follow the factory's order: rules delegate, user-page use
          // case, content mapper, app config, footer delegate, footer mapper, sponsor logo,
          // handle, router, scopes, screen-view event. The footer delegate gets its own
          // GetFooterUC, built from fresh gets of the content, config and locale providers.
          return NativeContentViewModel_Factory.newInstance(
              NativeRulesVMDelegate_Factory.newInstance(router, scopes, sponsorLogoProvider.get(),
                  getNativeRulesUCProvider.get(), new NativeRulesVOMapper()),
              getNativeUserPageUCProvider.get(), new NativeContentVOMapper(), getAppConfigUCProvider.get(),
              FooterVMDelegate_Factory.newInstance(router, scopes, handle, localeRepositoryProvider.get(),
                  new GetFooterUC(contentRepositoryProvider.get(), getAppConfigUCProvider.get(), localeRepositoryProvider.get()), getAppConfigUCProvider.get(),
                  footerVOMapperProvider.get(), imageUrlFormatterProvider.get(), urlFormatterProvider.get()),
              footerVOMapperProvider.get(), sponsorLogoProvider.get(), handle, router, scopes,
              sendScreenViewEventUCProvider.get());
        });

    // Runs when a fragment graph needs an injector for NativeContentFragment, and the router comes
    // from that fragment graph. The rules view delegate factory provider is rebuilt each time this
    // lambda runs. The footer view delegate factory is a constructor reference, so every get
    // yields a new object.
    FragmentGraph.registerInjector(NativeContentFragment.class, graph -> NativeContentFragment_MembersInjector.create(
        themeRepositoryProvider, graph.routerProvider(), intentHandlerProvider, appFeaturesProvider,
        urlFormatterProvider, (Provider<INativeRulesViewDelegateFactory>) (Provider<?>)
            NativeRulesViewDelegateFactory_Factory.create(appFeaturesProvider, urlFormatterProvider),
        FooterViewDelegateFactory::new));
  }
}
