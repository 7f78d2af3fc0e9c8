package com.solrerix.app.di;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.core.impl.fon.ui.fragment.BaseParentFragment_MembersInjector;
import com.meldalor.payments.impl.fon.di.module.PaymentModule;
import com.meldalor.payments.impl.fon.di.module.PaymentModule_ProvideDataAccumulatorFactory;
import com.meldalor.payments.impl.fon.di.module.PaymentModule_ProvidePaymentCommunicatorFactory;
import com.meldalor.payments.impl.fon.di.module.PaymentModule_ProvidePaymentFragmentFactory;
import com.meldalor.payments.impl.fon.di.module.PaymentModule_ProvideRouterFactory;
import com.meldalor.payments.impl.fon.di.module.PaymentModule_ProvideViewModelFactory;
import com.meldalor.payments.impl.fon.ui.view.PaymentFragment;
import com.meldalor.payments.api.ui.data.PaymentPayload;
import com.meldalor.payments.commons.ui.routing.IPaymentRouter;
import com.meldalor.payments.commons.ui.routing.PaymentRouter;
import com.meldalor.payments.commons.ui.util.IPaymentCommunicator;
import com.meldalor.payments.commons.ui.util.IPaymentDataAccumulator;
import com.meldalor.payments.impl.fon.di.module.child.PaymentWebPageModule;
import com.meldalor.payments.impl.fon.di.module.child.PaymentWebPageModule_ProvideViewModelFactory;
import com.meldalor.payments.impl.fon.ui.view.child.DepositFragment;
import com.meldalor.payments.impl.fon.ui.view.child.PaymentWebPageFragment;
import com.meldalor.payments.impl.fon.ui.view.child.PaymentWebPageFragment_MembersInjector;
import com.meldalor.payments.impl.fon.ui.view.child.WithdrawalFragment;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;
import com.meldalor.core.fragment.base.BaseFragment;

import dagger.MembersInjector;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import javax.inject.Provider;

/**
 * The payments screen (PaymentFragment, PaymentScreen for a PaymentPayload), injected as PaymentModule
 * makes its graph: the members of its base, the analytics, the payment SDK manager, the host activity's
 * intent handler, and its view model (PaymentViewModel by PaymentModule's committed factory, put into the
 * fragment's store, where the base reads it) on the module's router, data accumulator, communicator and
 * the application's payment SDK endpoint check (the one its pages' view models read). Its pages (the
 * deposit and withdrawal fragments, children of the screen that are no Hilt entry points) are
 * injected through the screen's AndroidInjector, each by the members
 * injector registered for its class (a page on the newer fragment base injects itself when attached).
 * As PaymentModule's subcomponents inherit its bindings, a page whose parent is the screen takes the screen's
 * router, data accumulator and communicator (made once per screen here), so its routing events reach the screen.
 */
final class PaymentScreenGraph {
  /** The screen's child pages, injected through the screen. */
  static final Class<?>[] PAGES = {DepositFragment.class, WithdrawalFragment.class, PaymentWebPageFragment.class};

  /** What PaymentModule gives a screen and the pages of its subcomponents. */
  static final class Screen {
    final IPaymentRouter router;
    final IPaymentDataAccumulator dataAccumulator;
    final IPaymentCommunicator communicator;

    Screen(IPaymentRouter router, IPaymentDataAccumulator dataAccumulator, IPaymentCommunicator communicator) {
      this.router = router;
      this.dataAccumulator = dataAccumulator;
      this.communicator = communicator;
    }
  }

  /** By the screen's view-model store: it and the view model on these instances outlive a rotation. */
  private static final Map<ViewModelStore, Screen> SCREENS = Collections.synchronizedMap(new WeakHashMap<>());

  /** The instances of the payments screen that is the page's parent; a page hosted elsewhere gets its own. */
  static Screen of(Fragment page, PaymentPayload alone) {
    Screen screen = page.getParentFragment() instanceof PaymentFragment ? SCREENS.get(page.getParentFragment().getViewModelStore()) : null;
    if (screen != null) {
      return screen;
    }
    PaymentModule module = new PaymentModule();
    return new Screen(new PaymentRouter(alone), PaymentModule_ProvideDataAccumulatorFactory.provideDataAccumulator(module),
        PaymentModule_ProvidePaymentCommunicatorFactory.providePaymentCommunicator(module));
  }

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
      Screen screen = SCREENS.computeIfAbsent(fragment.getViewModelStore(), store -> new Screen(
          PaymentModule_ProvideRouterFactory.provideRouter(module, fragment),
          PaymentModule_ProvideDataAccumulatorFactory.provideDataAccumulator(module),
          PaymentModule_ProvidePaymentCommunicatorFactory.providePaymentCommunicator(module)));
      PaymentModule_ProvideViewModelFactory.provideViewModel(module, fragment, screen.router, screen.dataAccumulator,
          screen.communicator,
          app.profileGraph.profileWatcherProvider.get(), app.profileGraph.verificationWatcherProvider.get(),
          app.profileGraph.verificationUpdaterProvider.get(), app.sessionUpdaterProvider.get(),
          component.betSheetGraph.currencyFormatterProvider.get(), scopes, component.schedulerProvider(),
          app.appFeaturesProvider.get(), component.appMetaInfo(), app.paymentsGraph.paymentsToolbarSplitTitleUCProvider.get(),
          app.inAppMessagingGraph.inAppMessagingPopupsUCProvider.get(), app.ticketsGraph.withdrawalSupportDataSourceProvider.get(),
          app.zalvovikEndpointAvailabilityRepositoryProvider.get(), app.clockProvider.get());
    });

    // The screen's web form step (PaymentWebPageFragment, PaymentWebPageComponent's page) on the screen's router.
    FragmentGraph.registerInjector(PaymentWebPageFragment.class, graph -> {
      PaymentWebPageFragment page = (PaymentWebPageFragment) graph.fragment();
      return PaymentWebPageFragment_MembersInjector.create(
          () -> PaymentWebPageModule_ProvideViewModelFactory.provideViewModel(new PaymentWebPageModule(), page,
              app.zalvovikEndpointAvailabilityRepositoryProvider.get(),
              of(page, PaymentPayload.Companion.deposit(null, PaymentPayload.DepositFromScreen.unknown, null)).router,
              graph.fragmentScopesProvider().get(), component.schedulerProvider()),
          graph.routerProvider(), component::appMetaInfo, app.splashGraph::themeManager, app.analyticsControllerProvider,
          graph.fragmentScopesProvider(), app.appFeaturesProvider);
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
