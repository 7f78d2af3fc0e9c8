/*
 * Dagger factory that assembles GetNativeUserPageUC from five inputs: the content and locale
 * repositories, a markdown-parsing use case, a native-button use case and the app-config use case.
 * The providers are held until get() is called. Then each one is asked once, and the results are
 * passed through newInstance(), so every get() produces a new use case instance. Two of the inputs
 * are use-case interfaces rather than repositories, so this use case is built on top of other
 * domain logic in the graph.
 */
package com.solrerix.domain.native_content.impl;

import com.solrerix.data.content.api.IContentRepository;
import com.solrerix.data.locale.api.ILocaleRepository;
import com.solrerix.domain.core.config.api.IGetAppConfigUC;
import com.solrerix.domain.native_content.api.IParseMarkdownUC;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetNativeUserPageUC_Factory implements Factory<GetNativeUserPageUC> {
  private final Provider<IContentRepository> contentRepositoryProvider;

  private final Provider<ILocaleRepository> localeRepositoryProvider;

  private final Provider<IParseMarkdownUC> parseMarkdownUCProvider;

  /**
   * Typed by interface, so whichever IGetNativeButtonUC implementation the graph binds is the one
   * injected here.
   */
  private final Provider<IGetNativeButtonUC> getNativeButtonUCProvider;

  private final Provider<IGetAppConfigUC> getAppConfigUCProvider;

  public GetNativeUserPageUC_Factory(Provider<IContentRepository> contentRepositoryProvider,
      Provider<ILocaleRepository> localeRepositoryProvider,
      Provider<IParseMarkdownUC> parseMarkdownUCProvider,
      Provider<IGetNativeButtonUC> getNativeButtonUCProvider,
      Provider<IGetAppConfigUC> getAppConfigUCProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.localeRepositoryProvider = localeRepositoryProvider;
    this.parseMarkdownUCProvider = parseMarkdownUCProvider;
    this.getNativeButtonUCProvider = getNativeButtonUCProvider;
    this.getAppConfigUCProvider = getAppConfigUCProvider;
  }

  @Override
  public GetNativeUserPageUC get() {
    // The resolution order follows newInstance's parameters: content, locale, markdown parser,
    // button, then config.
    return newInstance(contentRepositoryProvider.get(), localeRepositoryProvider.get(), parseMarkdownUCProvider.get(), getNativeButtonUCProvider.get(), getAppConfigUCProvider.get());
  }

  public static GetNativeUserPageUC_Factory create(
      Provider<IContentRepository> contentRepositoryProvider,
      Provider<ILocaleRepository> localeRepositoryProvider,
      Provider<IParseMarkdownUC> parseMarkdownUCProvider,
      Provider<IGetNativeButtonUC> getNativeButtonUCProvider,
      Provider<IGetAppConfigUC> getAppConfigUCProvider) {
    return new GetNativeUserPageUC_Factory(contentRepositoryProvider, localeRepositoryProvider, parseMarkdownUCProvider, getNativeButtonUCProvider, getAppConfigUCProvider);
  }

  /**
   * The parameter order mirrors GetNativeUserPageUC's constructor, which differs from
   * GetNativeRulesUC's: here the config use case comes last, not first.
   */
  public static GetNativeUserPageUC newInstance(IContentRepository contentRepository,
      ILocaleRepository localeRepository, IParseMarkdownUC parseMarkdownUC,
      IGetNativeButtonUC getNativeButtonUC, IGetAppConfigUC getAppConfigUC) {
    return new GetNativeUserPageUC(contentRepository, localeRepository, parseMarkdownUC, getNativeButtonUC, getAppConfigUC);
  }
}
