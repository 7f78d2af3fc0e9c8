/*
 * Supplies the IAppVariantScreenRegister binding by delegating to the
 * RuVariantScreenRegisterModule singleton INSTANCE. Each get call resolves the content repository,
 * app meta info and feature providers, then passes them through the static
 * provideAppVariantScreenRegister method. That method also checks that the module never hands back
 * null.
 */
package com.meldalor.navigator.impl.ru.di;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.navigation.commons.IAppVariantScreenRegister;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RuVariantScreenRegisterModule_ProvideAppVariantScreenRegisterFactory implements Factory<IAppVariantScreenRegister> {
  /**
   * The three providers are resolved only inside get, never at construction, so building this
   * factory does not create any dependencies.
   */
  private final Provider<IContentRepositoryRx> contentRepositoryProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  public RuVariantScreenRegisterModule_ProvideAppVariantScreenRegisterFactory(
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IAppFeatures> appFeaturesProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.appFeaturesProvider = appFeaturesProvider;
  }

  @Override
  public IAppVariantScreenRegister get() {
    // Each call asks the module again with freshly resolved arguments, so whether the register is
    // reused depends on the module method and the providers' scopes.
    return provideAppVariantScreenRegister(contentRepositoryProvider.get(), appMetaInfoProvider.get(), appFeaturesProvider.get());
  }

  public static RuVariantScreenRegisterModule_ProvideAppVariantScreenRegisterFactory create(
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IAppFeatures> appFeaturesProvider) {
    // Static counterpart of the constructor; it keeps the argument order and stores the providers
    // unresolved.
    return new RuVariantScreenRegisterModule_ProvideAppVariantScreenRegisterFactory(contentRepositoryProvider, appMetaInfoProvider, appFeaturesProvider);
  }

  public static IAppVariantScreenRegister provideAppVariantScreenRegister(
      IContentRepositoryRx contentRepository, IAppMetaInfo appMetaInfo,
      IAppFeatures appFeatures) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // consumers of this binding never receive a null register.
    return Preconditions.checkNotNullFromProvides(RuVariantScreenRegisterModule.INSTANCE.provideAppVariantScreenRegister(contentRepository, appMetaInfo, appFeatures));
  }
}
