package com.solrerix.app.di;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.core.impl.fon.ui.fragment.BaseParentFragment_MembersInjector;
import com.meldalor.payments.commons.domain.repository.IZalvovikEndpointAvailabilityRepository;
import com.meldalor.payments.impl.fon.di.module.PaymentModule;
import com.meldalor.payments.impl.fon.di.module.PaymentModule_ProvideDataAccumulatorFactory;
import com.meldalor.payments.impl.fon.di.module.PaymentModule_ProvidePaymentCommunicatorFactory;
import com.meldalor.payments.impl.fon.di.module.PaymentModule_ProvidePaymentFragmentFactory;
import com.meldalor.payments.impl.fon.di.module.PaymentModule_ProvideRouterFactory;
import com.meldalor.payments.impl.fon.di.module.PaymentModule_ProvideViewModelFactory;
import com.meldalor.payments.impl.fon.di.module.PaymentModule_ProvideZalvovikEndpointAvailabilityRepositoryFactory;
import com.meldalor.payments.impl.fon.ui.view.PaymentFragment;
import com.meldalor.payments.impl.fon.ui.view.child.DepositFragment;
import com.meldalor.payments.impl.fon.ui.view.child.WithdrawalFragment;

import androidx.fragment.app.Fragment;
import com.meldalor.core.fragment.base.BaseFragment;

import dagger.MembersInjector;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

/**
 * The payments screen (PaymentFragment, PaymentScreen for a PaymentPayload), injected as PaymentModule
 * makes its graph: the members of its base, the analytics, the payment SDK manager, the host activity's
 * intent handler, and its view model (PaymentViewModel by PaymentModule's committed factory, put into the
 * fragment's store, where the base reads it) on the module's router, data accumulator, communicator and
 * payment SDK endpoint check. Its pages (the deposit and withdrawal fragments, children of the screen that
 * are no Hilt entry points) are injected through the screen's AndroidInjector, each by the members
 * injector registered for its class (a page on the newer fragment base injects itself when attached).
 */
final class PaymentScreenGraph {
  /** The screen's child pages, injected through the screen. */
  static final Class<?>[] PAGES = {DepositFragment.class, WithdrawalFragment.class};

  PaymentScreenGraph(final BettingAppComponent component, final ApplicationGraph app) {
    FragmentGraph.registerInjector(PaymentFragment.class, graph -> (MembersInjector<PaymentFragment>) instance -> {
      PaymentModule module = new PaymentModule();
      IScopesProvider scopes = graph.fragmentScopesProvider().get();
      BaseFragment_MembersInjector.injectRxScopeProvider(instance, scopes);
      BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
      BaseFragment_MembersInjector.injectThemeManager(instance, app.splashGraph.themeManager());
      BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
      BaseParentFragment_MembersInjector.injectAndroidInjector(instance,
          DispatchingAndroidInjector_Factory.newInstance(pages(), Collections.emptyMap()));
      instance.analyticsController = app.analyticsControllerProvider.get();
      instance.zalvovikSdkManager = app.zalvovikSdkManagerProvider.get();
      instance.intentHandler = component.navigatorHostGraph().intentHandler(graph.activityGraph());
      PaymentFragment fragment = PaymentModule_ProvidePaymentFragmentFactory.providePaymentFragment(module, instance);
      IZalvovikEndpointAvailabilityRepository endpoints = PaymentModule_ProvideZalvovikEndpointAvailabilityRepositoryFactory
          .provideZalvovikEndpointAvailabilityRepository(module, app.appFeaturesProvider.get(),
              app.zalvovikSdkManagerProvider.get(), app.analyticsControllerProvider.get(), component.context());
      PaymentModule_ProvideViewModelFactory.provideViewModel(module, fragment,
          PaymentModule_ProvideRouterFactory.provideRouter(module, fragment),
          PaymentModule_ProvideDataAccumulatorFactory.provideDataAccumulator(module),
          PaymentModule_ProvidePaymentCommunicatorFactory.providePaymentCommunicator(module),
          app.profileGraph.profileWatcherProvider.get(), app.profileGraph.verificationWatcherProvider.get(),
          app.profileGraph.verificationUpdaterProvider.get(), app.sessionUpdaterProvider.get(),
          component.betSheetGraph.currencyFormatterProvider.get(), scopes, component.schedulerProvider(),
          app.appFeaturesProvider.get(), component.appMetaInfo(), app.paymentsGraph.paymentsToolbarSplitTitleUCProvider.get(),
          app.inAppMessagingGraph.inAppMessagingPopupsUCProvider.get(), app.ticketsGraph.withdrawalSupportDataSourceProvider.get(),
          endpoints, app.clockProvider.get());
    });
  }

  /** Each page class to an injector that injects the page by the members injector registered for it. */
  private static Map<Class<?>, Provider<AndroidInjector.Factory<?>>> pages() {
    Map<Class<?>, Provider<AndroidInjector.Factory<?>>> pages = new LinkedHashMap<>();
    for (Class<?> page : PAGES) {
      pages.put(page, () -> (AndroidInjector.Factory<Object>) instance -> fragment -> {
        // A page on the newer fragment base has injected itself when it was attached.
        if (!(fragment instanceof BaseFragment)) {
          FragmentGraph.inject((Fragment) fragment);
        }
      });
    }
    return pages;
  }
}
