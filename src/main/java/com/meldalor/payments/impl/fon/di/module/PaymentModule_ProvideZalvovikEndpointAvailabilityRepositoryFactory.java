/*
 * Resolves feature configuration, the ZALVOVIK SDK manager, an analytics controller and an Android
 * Context, then hands them in that order to
 * PaymentModule.provideZalvovikEndpointAvailabilityRepository through the static method of the
 * same name, which rejects a null result. Nothing is kept between get() calls apart from the
 * module and its four providers.
 */
package com.meldalor.payments.impl.fon.di.module;

import android.content.Context;

import com.meldalor.analytics.api.domain.controller.IAnalyticsController;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.payments.commons.IZalvovikSdkManager;
import com.meldalor.payments.commons.domain.repository.IZalvovikEndpointAvailabilityRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the ZALVOVIK endpoint availability repository through PaymentModule. The module method
 * takes an Android Context, so any graph that uses this factory must bind Context.
 */
public final class PaymentModule_ProvideZalvovikEndpointAvailabilityRepositoryFactory
    implements Factory<IZalvovikEndpointAvailabilityRepository> {
  private final PaymentModule module;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<IZalvovikSdkManager> zalvovikSdkManagerProvider;

  private final Provider<IAnalyticsController> analyticsControllerProvider;

  /**
   * Resolved last in get(), so the Context is requested only after the feature, SDK manager and
   * analytics providers have all returned.
   */
  private final Provider<Context> contextProvider;

  public PaymentModule_ProvideZalvovikEndpointAvailabilityRepositoryFactory(
      PaymentModule module,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<IZalvovikSdkManager> zalvovikSdkManagerProvider,
      Provider<IAnalyticsController> analyticsControllerProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.appFeaturesProvider = appFeaturesProvider;
    this.zalvovikSdkManagerProvider = zalvovikSdkManagerProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public IZalvovikEndpointAvailabilityRepository get() {
    // Every get() makes a fresh call to the module; whether the repository or its inputs are
    // shared depends on how the providers and the module are scoped.
    return provideZalvovikEndpointAvailabilityRepository(
        module,
        appFeaturesProvider.get(),
        zalvovikSdkManagerProvider.get(),
        analyticsControllerProvider.get(),
        contextProvider.get());
  }

  /**
   * Static counterpart of the constructor; it keeps the providers without resolving them, so a
   * failure in any provider appears only on get().
   */
  public static PaymentModule_ProvideZalvovikEndpointAvailabilityRepositoryFactory create(
      PaymentModule module,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<IZalvovikSdkManager> zalvovikSdkManagerProvider,
      Provider<IAnalyticsController> analyticsControllerProvider,
      Provider<Context> contextProvider) {
    return new PaymentModule_ProvideZalvovikEndpointAvailabilityRepositoryFactory(
        module,
        appFeaturesProvider,
        zalvovikSdkManagerProvider,
        analyticsControllerProvider,
        contextProvider);
  }

  public static IZalvovikEndpointAvailabilityRepository provideZalvovikEndpointAvailabilityRepository(
      PaymentModule instance,
      IAppFeatures appFeatures,
      IZalvovikSdkManager zalvovikSdkManager,
      IAnalyticsController analyticsController,
      Context context) {
    // Throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(
        instance.provideZalvovikEndpointAvailabilityRepository(
            appFeatures,
            zalvovikSdkManager,
            analyticsController,
            context));
  }
}
