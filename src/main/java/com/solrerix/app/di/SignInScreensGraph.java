package com.solrerix.app.di;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.commons.domain.datasource.IInfoPageDataSource;
import com.meldalor.core.commons.domain.datasource.InfoPageDataSource;
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.core.session.impl.fon.domain.usecase.auth.AcceptRulesUC;
import com.meldalor.core.session.impl.fon.domain.usecase.auth.CancelAuthProcessUC;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.meldalor.signin.impl.fon.ui.common.mapper.AuthProcessRejectedToMessageMapper;
import com.meldalor.signin.impl.fon.ui.view.authcode.AuthCodeFragment;
import com.meldalor.signin.impl.fon.ui.view.authmethods.AuthMethodsFragment;
import com.meldalor.signin.impl.fon.ui.view.captcha.AuthCaptchaFragment;
import com.meldalor.signin.impl.fon.ui.view.main.SignInMainFragment;
import com.meldalor.signin.impl.fon.ui.view.rules.RulesAcceptanceFragment;
import com.meldalor.signin.impl.fon.ui.view.rules.RulesAcceptanceViewModel;
import com.meldalor.signin.impl.fon.ui.view.signin.SignInFragment;
import com.solrerix.domain.captcha.api.IGetWebCaptchaUrlDataRxUC;
import com.solrerix.ui.core.common.formatter.UrlFormatter;
import com.solrerix.ui.native_content.api.INativeRulesVMDelegate;
import com.solrerix.ui.native_content.api.INativeRulesViewDelegateFactory;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The sign-in screens, written by hand in the style of Dagger's output: the host
 * ({@code SignInMainFragment}) and its steps (form, 2FA method, 2FA code, captcha, rules), each
 * injected with the members of the core fragment base (its scopes, the activity's router, theme
 * manager, app info) and its own fields, and the rules step's view model over the info pages. The
 * other steps' view models are in {@link ProcessGraph}. The intent handler (per activity), the web
 * captcha's URL use case and the native rules' delegates come from the caller ({@link AccountScreensGraph}).
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class SignInScreensGraph {
  public final Provider<IInfoPageDataSource> infoPageDataSourceProvider;
  /** The graph of the last injected sign-in fragment: its activity's router serves the rules' delegate. */
  public volatile FragmentGraph lastGraph;

  public SignInScreensGraph(
      BettingAppComponent component,
      ApplicationGraph app,
      java.util.function.Function<FragmentGraph, IIntentHandler> intentHandlers,
      Provider<IGetWebCaptchaUrlDataRxUC> getWebCaptchaUrlDataRxUCProvider,
      Provider<INativeRulesViewDelegateFactory> nativeRulesViewDelegateFactoryProvider,
      Provider<INativeRulesVMDelegate> nativeRulesVMDelegateProvider) {
    final ProcessGraph process = app.processGraph;
    this.infoPageDataSourceProvider = DoubleCheck.provider(() -> new InfoPageDataSource(component.configController()));

    component.viewModelFactory().register(RulesAcceptanceViewModel.class, () -> new RulesAcceptanceViewModel(
        new ScopesProvider(), component.schedulerProvider(), nativeRulesVMDelegateProvider.get(),
        app.sessionUpdaterProvider.get(),
        new CancelAuthProcessUC(app.authProcessRepositoryProvider.get(), app.sessionControllerProvider.get()),
        new AcceptRulesUC(app.authProcessRepositoryProvider.get(), process.updateSessionUCProvider.get()),
        process.authProcessNavigatorProvider.get(), new UrlFormatter(), DoubleCheck.lazy(infoPageDataSourceProvider),
        app.splashGraph.themeManager(), new AuthProcessRejectedToMessageMapper(), app.appFeaturesProvider.get(),
        app.splashGraph.contentRepository()));

    FragmentGraph.registerInjector(SignInMainFragment.class, graph -> {
      lastGraph = graph;
      MembersInjector base = base(component, app, graph);
      return instance -> {
        base.injectMembers(instance);
        instance.intentHandler = intentHandlers.apply(graph);
        instance.sessionWatcher = app.sessionWatcherProvider.get();
      };
    });
    FragmentGraph.registerInjector(SignInFragment.class, graph -> {
      MembersInjector base = base(component, app, graph);
      return instance -> {
        base.injectMembers(instance);
        instance.appFeatures = app.appFeaturesProvider.get();
        instance.intentHandler = intentHandlers.apply(graph);
      };
    });
    FragmentGraph.registerInjector(AuthCodeFragment.class, graph -> base(component, app, graph)::injectMembers);
    FragmentGraph.registerInjector(AuthMethodsFragment.class, graph -> {
      MembersInjector base = base(component, app, graph);
      return instance -> {
        base.injectMembers(instance);
        instance.intentHandler = intentHandlers.apply(graph);
      };
    });
    FragmentGraph.registerInjector(AuthCaptchaFragment.class, graph -> {
      MembersInjector base = base(component, app, graph);
      return instance -> {
        base.injectMembers(instance);
        instance.getWebCaptchaUrlDataRxUC = getWebCaptchaUrlDataRxUCProvider.get();
        instance.schedulersProvider = component.schedulerProvider();
      };
    });
    FragmentGraph.registerInjector(RulesAcceptanceFragment.class, graph -> {
      lastGraph = graph;
      MembersInjector base = base(component, app, graph);
      return instance -> {
        base.injectMembers(instance);
        instance.nativeRulesFactory = nativeRulesViewDelegateFactoryProvider.get();
        instance.intentHandler = intentHandlers.apply(graph);
        instance.appFeatures = app.appFeaturesProvider.get();
      };
    });
  }

  /** The members of the core fragment base: the fragment's scopes, the router, theme and app info. */
  private static MembersInjector base(BettingAppComponent component, ApplicationGraph app, FragmentGraph graph) {
    MembersInjector<BaseFragment<IViewModel>> base = BaseFragment_MembersInjector.create(
        graph.fragmentScopesProvider(), graph.routerProvider(), app.splashGraph::themeManager, component::appMetaInfo);
    return base;
  }
}
