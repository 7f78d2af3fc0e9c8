/*
 * Builds the account flows' screen graphs and keeps them in fields. It first makes the pieces they
 * share: an intent handler lookup per fragment graph, a URL formatter provider, the web captcha
 * URL provider and the native rules use case provider. It then hands each sub-graph the subset it
 * takes. Sign-in also receives the native rules delegates. Their router comes from the sign-in
 * graph's lastGraph, so it can only be read after that graph exists and a fragment has set it.
 */
package com.solrerix.app.di;

import com.meldalor.navigation.api.domain.IIntentHandler;
import com.solrerix.core.common.dispatchers.DispatchersProvider;
import com.solrerix.data.content.impl.ContentRepository;
import com.solrerix.data.locale.impl.LocaleRepository;
import com.solrerix.domain.captcha.api.IGetWebCaptchaUrlDataRxUC;
import com.solrerix.domain.native_content.api.IGetNativeRulesUC;
import com.solrerix.domain.native_content.impl.GetNativeRulesUC_Factory;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;
import com.solrerix.ui.core.routing.RouterV2;
import com.solrerix.ui.core.mvvm.ViewModelScopes;
import com.solrerix.ui.native_content.api.INativeRulesViewDelegateFactory;
import com.solrerix.ui.native_content.impl.rules.NativeRulesVMDelegate_Factory;
import com.solrerix.ui.native_content.impl.rules.NativeRulesVOMapper;
import com.solrerix.ui.native_content.impl.rules.NativeRulesViewDelegateFactory_Factory;
import java.util.function.Function;
import javax.inject.Provider;

/**
 * Makes the account process screens' graphs for the app (sign-in, e-mail change, phone change):
 * each fragment gets the intent handler of its own activity (the navigator host's), the captcha
 * steps the web captcha's URL use case as the password recovery's captcha makes it, and the sign-in
 * rules step the native rules' delegates over the app config, content and locale, routing through
 * the activity of the last injected sign-in fragment.
 */
@SuppressWarnings("unchecked")
final class AccountScreensGraph {
  /**
   * Held so that the sub-graphs, and what they register, live as long as this graph.
   */
  final SignInScreensGraph signInScreensGraph;
  final EmailScreensGraph emailScreensGraph;
  final PhoneChangeScreensGraph phoneChangeScreensGraph;
  final PasswordChangeScreensGraph passwordChangeScreensGraph;
  final PasswordRecoveryProcessScreensGraph passwordRecoveryProcessScreensGraph;
  final ProcessWebGraph processWebGraph;
  final DepositLimitsScreensGraph depositLimitsScreensGraph;

  AccountScreensGraph(BettingAppComponent component, ApplicationGraph app) {
    // Evaluated per fragment graph, so each fragment gets the intent handler of its own activity.
    final Function<FragmentGraph, IIntentHandler> intentHandlers =
        graph -> component.navigatorHostGraph().intentHandler(graph.activityGraph());
    // Every get() makes a new UrlFormatter.
    final Provider<UrlFormatter> urlFormatterProvider = UrlFormatter::new;
    // Shared by sign-in, e-mail, phone change and password change. The recovery process graph does
    // not receive it.
    final Provider<IGetWebCaptchaUrlDataRxUC> webCaptchaUrlProvider = PasswordRecoveryScreensGraph.webCaptchaUrlDataRxUC(
        () -> new ContentRepository(app.splashGraph.contentRepository()), app.bonusesV2Graph.getAppConfigUCProvider,
        app.deviceInfoProvider, component::appMetaInfo, app.splashGraph::themeManager, app.localeManagerProvider,
        (Provider) urlFormatterProvider);
    // Each get() wraps the app-wide content and locale managers in new ContentRepository and
    // LocaleRepository instances.
    final Provider<IGetNativeRulesUC> getNativeRulesUCProvider = (Provider<IGetNativeRulesUC>) (Provider<?>)
        GetNativeRulesUC_Factory.create(app.bonusesV2Graph.getAppConfigUCProvider,
            () -> new ContentRepository(app.splashGraph.contentRepository()),
            () -> new LocaleRepository(app.localeManagerProvider.get()), (Provider) urlFormatterProvider,
            () -> new ImageUrlFormatter(new UrlFormatter()));
    // The one-element array lets the lambda below refer to the SignInScreensGraph still being
    // constructed. signIn[0] is read only when the lambda runs, so calling it before the
    // assignment completes would find null.
    final SignInScreensGraph[] signIn = new SignInScreensGraph[1];
    // The field and signIn[0] receive the same instance.
    this.signInScreensGraph = signIn[0] = new SignInScreensGraph(component, app, intentHandlers, webCaptchaUrlProvider,
        (Provider<INativeRulesViewDelegateFactory>) (Provider<?>)
            NativeRulesViewDelegateFactory_Factory.create(app.appFeaturesProvider, (Provider) urlFormatterProvider),
        () -> NativeRulesVMDelegate_Factory.newInstance(
            new RouterV2(signIn[0].lastGraph.routerProvider().get()), new ViewModelScopes(new DispatchersProvider()),
            app.sportGraph.sponsorLogoProvider(), getNativeRulesUCProvider.get(), new NativeRulesVOMapper()));
    this.emailScreensGraph = new EmailScreensGraph(component, app, intentHandlers, webCaptchaUrlProvider);
    // Unlike its neighbours, phone change takes no intent handler function.
    this.phoneChangeScreensGraph = new PhoneChangeScreensGraph(component, app, webCaptchaUrlProvider);
    this.passwordChangeScreensGraph = new PasswordChangeScreensGraph(component, app, intentHandlers, webCaptchaUrlProvider);
    this.passwordRecoveryProcessScreensGraph = new PasswordRecoveryProcessScreensGraph(component, app, intentHandlers);
    // Deposit limits and process web take only the component and the application graph.
    this.depositLimitsScreensGraph = new DepositLimitsScreensGraph(component, app);
    this.processWebGraph = new ProcessWebGraph(component, app);
  }
}
