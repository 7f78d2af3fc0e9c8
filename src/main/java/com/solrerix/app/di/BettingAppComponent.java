package com.solrerix.app.di;

import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.network.api.network.interceptor.MeldalorRequestIterceptor_Factory;
import com.meldalor.core.network.api.network.interceptor.RequestTagsHandlingInterceptor_Factory;
import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.config.api.domain.IConfigController;
import com.meldalor.core.config.impl.fon.domain.ConfigController_Factory;
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC;
import com.meldalor.splash.commons.fon.ui.SplashHelperByResID;
import com.meldalor.splash.commons.fon.ui.SplashHelperByResID_Factory;
import com.meldalor.splash.commons.fon.ui.SplashHelperByVO;
import com.meldalor.splash.commons.fon.ui.SplashHelperByVO_Factory;
import com.solrerix.app.AppMetaInfo;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;

import java.util.LinkedHashMap;
import java.util.Map;

import com.meldalor.restrictions.api.fon.domain.controller.IIdentStatusAgent;
import com.meldalor.tickets.api.domain.usecase.IUnreadTicketsCountUC;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.unauthorizedcontrols.impl.fon.ui.delegate.UnauthorizedControlsVMDelegate;
import com.meldalor.navigation.api.domain.IIntentHandler;
import java.util.function.Function;
import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The app's singleton graph, written by hand in the style of Dagger's generated components (no
 * annotation processing runs): one provider per binding, singletons behind DoubleCheck, the
 * committed factories and members injectors doing the construction and injection.
 * Members injection is class-keyed: {@link #inject(Object)} looks up the injector registered for the
 * object's class.
 */
public final class BettingAppComponent {
  private static volatile BettingAppComponent instance;

  private final Application application;

  private final Provider<Context> contextProvider;

  private final Provider<BackendSettings> backendSettingsProvider;

  private final Provider<NetworkModule> networkModuleProvider;

  /** Unscoped: every data source gets a builder of its own. */
  private final Provider<OkHttpClient.Builder> httpClientBuilderProvider;

  private final Provider<GsonBuilder> gsonBuilderProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IConfigController> configControllerProvider;

  private final Provider<SplashHelperByResID> splashHelperByResIDProvider;

  private final Provider<SplashHelperByVO> splashHelperByVOProvider;

  private final Map<Class<?>, MembersInjector<?>> membersInjectors = new LinkedHashMap<>();

  /** The program start's bindings (application, PIN lock). */
  final ApplicationGraph applicationGraph;

  /** The payment screens' parts (deposit, bank search, deposit settings). */
  final PaymentScreensGraph paymentScreensGraph;

  /** The start's activities: splash, deep-link trampoline, access gates. */
  final SplashGraph splashGraph;

  /** The PIN lock and setup screens. */
  final PinGraph pinGraph;

  /** The push service and the notifications' pending intents. */
  final PushGraph pushGraph;

  /** The debug settings screen. */
  final DebugSettingsGraph debugSettingsGraph;

  /** The favourite teams. */
  final FavoriteTeamsGraph favoriteTeamsGraph;

  /** The world cup. */
  final WorldCupGraph worldCupGraph;

  final ClubsGraph clubsGraph;

  final MarkupGraph markupGraph;

  /** The visual settings kept on the device. */
  final VisualSettingsGraph visualSettingsGraph;

  /** The betting screens' tab bar. */
  final TabbarGraph tabbarGraph;

  /** The games' data (quick games, lottery). */
  final GamesGraph gamesGraph;
  /** The controllers coordinator, which the main host and the PIN screens bind to their lifecycle. */
  final CoordinatorGraph coordinatorGraph;
  /** My bets: its view model and fragment. */
  final MyBetsGraph myBetsGraph;
  /** The settings' repositories and use cases (locale, onboarding, system app settings). */
  final SettingsGraph settingsGraph;
  /** The support chat: its store, controller and notifications. */
  final ChatGraph chatGraph;
  /** The bet bottom sheet: the screens' bet slip delegates and what they take. */
  public final BetSheetGraph betSheetGraph;
  /** The top screen: its view model and the live filter. */
  public final TopScreenGraph topScreenGraph;
  /** The top screen's fragment: its injector, over the host's parts handed to its register. */
  public final TopFragmentGraph topFragmentGraph;
  /** The line screen: its view model and the one-time happenings store. */
  public final LineScreenGraph lineScreenGraph;
  /** The superexpress screens: the screen's view model and the fragments' injectors. */
  public final SuperexpressScreensGraph superexpressScreensGraph;
  /** The main host's view model (registered once the parts it still waits for are in). */
  final NavigatorViewModelGraph navigatorViewModelGraph;

  final NavigatorHostGraph navigatorHostGraph;

  /** The side menu's verification status and the screens' restriction navigation. */
  final IdentStatusGraph identStatusGraph;

  /** The detached audio translation: its playback service and the host's small player. */
  final DetachedAudioGraph detachedAudioGraph;

  /** The account process screens: sign-in, e-mail change and phone change. */
  final AccountScreensGraph accountScreensGraph;

  /** The newer screens: about, native content, password recovery, bonuses. */
  final V2ScreensGraph v2ScreensGraph;

  /** The event screen: the bet slip's event delegate. */
  public final EventScreenGraph eventScreenGraph;

  private final ViewModelFactory viewModelFactory = new ViewModelFactory();

  private BettingAppComponent(Application application) {
    this.application = application;
    this.contextProvider = InstanceFactory.<Context>create(application);
    this.backendSettingsProvider = DoubleCheck.provider(() -> new BackendSettings(contextProvider.get()));
    this.networkModuleProvider = DoubleCheck.provider(() -> new NetworkModule(backendSettingsProvider.get(),
        DoubleCheck.provider(MeldalorRequestIterceptor_Factory.create(() -> AppUpdateGraph.userAgent(
            appMetaInfo(), deviceInfo()))),
        DoubleCheck.provider(RequestTagsHandlingInterceptor_Factory.create(
            this::deviceInfo, this::themeManager))));
    this.httpClientBuilderProvider = () -> networkModuleProvider.get().provideHttpClientBuilder();
    this.gsonBuilderProvider = () -> networkModuleProvider.get().provideGsonBuilder();
    this.gsonProvider = DoubleCheck.provider(() -> networkModuleProvider.get().provideGson());
    this.appMetaInfoProvider = DoubleCheck.provider(() -> new AppMetaInfo(contextProvider.get()));
    this.schedulerProvider = DoubleCheck.provider(AppSchedulerProvider::new);
    this.configControllerProvider = DoubleCheck.provider(
        (Provider<IConfigController>) (Provider<?>) ConfigController_Factory.create(
            contextProvider, httpClientBuilderProvider, appMetaInfoProvider, gsonProvider, schedulerProvider));
    this.splashHelperByResIDProvider = SplashHelperByResID_Factory.create(contextProvider);
    this.splashHelperByVOProvider = SplashHelperByVO_Factory.create(contextProvider);
    this.applicationGraph = new ApplicationGraph(this, contextProvider, appMetaInfoProvider,
        httpClientBuilderProvider, gsonBuilderProvider, gsonProvider, schedulerProvider, configControllerProvider);
    this.splashGraph = applicationGraph.splashGraph;
    this.pinGraph = new PinGraph(this, applicationGraph, splashGraph);
    this.pushGraph = new PushGraph(this, applicationGraph, splashGraph);
    this.debugSettingsGraph = new DebugSettingsGraph(this, applicationGraph, splashGraph);
    this.favoriteTeamsGraph = new FavoriteTeamsGraph(this, applicationGraph, splashGraph);
    this.worldCupGraph = new WorldCupGraph(this, applicationGraph, splashGraph);
    this.markupGraph = new MarkupGraph(this, applicationGraph, splashGraph, favoriteTeamsGraph);
    this.visualSettingsGraph = new VisualSettingsGraph(this, applicationGraph);
    this.tabbarGraph = new TabbarGraph(this, applicationGraph, splashGraph);
    this.gamesGraph = new GamesGraph(httpClientBuilderProvider, gsonBuilderProvider,
        applicationGraph.loadBalancerHolderProvider, applicationGraph.sessionNetworkingProxyProvider,
        applicationGraph.clockProvider, applicationGraph.deviceInfoProvider,
        applicationGraph.profileGraph.profileWatcherProvider, () -> applicationGraph.sessionWatcherProvider.get(),
        splashGraph::contentRepository, appMetaInfoProvider, applicationGraph.localeManagerProvider);
    this.navigatorHostGraph = new NavigatorHostGraph(this, applicationGraph, gamesGraph);
    this.identStatusGraph = new IdentStatusGraph(this, applicationGraph);
    this.coordinatorGraph = new CoordinatorGraph(this, applicationGraph, splashGraph, favoriteTeamsGraph);
    pinGraph.registerActivities(coordinatorGraph.controllersCoordinatorProvider);
    this.myBetsGraph = new MyBetsGraph(this, applicationGraph, splashGraph, tabbarGraph,
        applicationGraph.historyGraph.historyRepositoryProvider);
    this.settingsGraph = new SettingsGraph(this, applicationGraph, splashGraph);
    new BetOnboardingGraph(this, applicationGraph, splashGraph, settingsGraph);
    this.betSheetGraph = new BetSheetGraph(this, applicationGraph, settingsGraph);
    new WorldCupScreenGraph(this, applicationGraph, splashGraph, settingsGraph, favoriteTeamsGraph, betSheetGraph, worldCupGraph);
    this.topScreenGraph = new TopScreenGraph(this, applicationGraph, splashGraph, settingsGraph, tabbarGraph,
        favoriteTeamsGraph, betSheetGraph);
    this.topFragmentGraph = new TopFragmentGraph(this, applicationGraph, splashGraph, tabbarGraph);
    this.lineScreenGraph = new LineScreenGraph(this, applicationGraph, splashGraph, settingsGraph, tabbarGraph,
        favoriteTeamsGraph, visualSettingsGraph, betSheetGraph);
    new VisualSettingsScreenGraph(this, applicationGraph, splashGraph, visualSettingsGraph, favoriteTeamsGraph,
        lineScreenGraph);
    new SettingsScreenGraph(this, applicationGraph, splashGraph, settingsGraph, visualSettingsGraph, favoriteTeamsGraph,
        lineScreenGraph, debugSettingsGraph);
    this.superexpressScreensGraph = new SuperexpressScreensGraph(this, applicationGraph, splashGraph, tabbarGraph,
        favoriteTeamsGraph, betSheetGraph);
    Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider =
        applicationGraph.inAppMessagingGraph.inAppMessagingPopupsUCProvider;
    this.chatGraph = new ChatGraph(this, applicationGraph, inAppMessagingPopupsUCProvider);
    pushGraph.registerService(chatGraph.chatNotificationsUCProvider);
    this.detachedAudioGraph = new DetachedAudioGraph(this, applicationGraph.eventTranslationGraph, pushGraph);
    this.navigatorViewModelGraph = new NavigatorViewModelGraph(this, applicationGraph, splashGraph, settingsGraph,
        chatGraph, inAppMessagingPopupsUCProvider);
    navigatorViewModelGraph.register(applicationGraph.eventGraph.disciplineContentRepositoryProvider);
    new NewsGraph(this, applicationGraph, splashGraph);
    NavigatorActivityGraph.register(this);
    this.accountScreensGraph = new AccountScreensGraph(this, applicationGraph);
    this.v2ScreensGraph = new V2ScreensGraph(this, applicationGraph);
    new AboutFonGraph(this, applicationGraph);
    new AvailabilityPeriodsGraph(this, applicationGraph);
    new ResponsibleGamingGraph(this, applicationGraph);
    final BetsHistoryGraph betsHistoryGraph =
        new BetsHistoryGraph(this, applicationGraph, splashGraph, favoriteTeamsGraph, betSheetGraph);
    new BetsOperationsWithdrawalGraph(this, applicationGraph, splashGraph, betsHistoryGraph.manualPagingUpdater);
    new OperationsGraph(this, applicationGraph, splashGraph, favoriteTeamsGraph, betSheetGraph);
    new CouponHistoryGraph(this, applicationGraph, splashGraph, favoriteTeamsGraph, betSheetGraph, myBetsGraph,
        graph -> applicationGraph.restrictionsGraph.restrictionWidgetAgent(graph.fragmentScopesProvider().get(),
            identStatusGraph().restrictionNavigationHandler(graph)));
    new BetSettingsScreenGraph(this, applicationGraph, splashGraph, betSheetGraph,
        graph -> applicationGraph.restrictionsGraph.restrictionWidgetAgent(graph.fragmentScopesProvider().get(),
            identStatusGraph().restrictionNavigationHandler(graph)));
    new WithdrawalTicketsScreenGraph(this, applicationGraph, splashGraph, favoriteTeamsGraph, betSheetGraph);
    HelpCenterGraph helpCenterGraph = new HelpCenterGraph(this, applicationGraph, splashGraph);
    this.clubsGraph = new ClubsGraph(this, applicationGraph, splashGraph);
    new TicketsScreenGraph(this, applicationGraph, splashGraph, betSheetGraph, helpCenterGraph,
        graph -> applicationGraph.restrictionsGraph.restrictionWidgetAgent(graph.fragmentScopesProvider().get(),
            identStatusGraph().restrictionNavigationHandler(graph)));
    new SupportContainerGraph(this, applicationGraph, splashGraph, chatGraph);
    new ChatScreenGraph(this, applicationGraph, chatGraph);
    new MandatoryBannersGraph(this, applicationGraph);
    new LotteryGraph(this, applicationGraph);
    new FeedbackGraph(this, applicationGraph);
    new ContactsGraph(this, applicationGraph);
    new InAppMessagesScreenGraph(this, applicationGraph);
    new PromosWebGraph(this, applicationGraph);
    new PromosGraph(this, applicationGraph);
    this.paymentScreensGraph = new PaymentScreensGraph(this, applicationGraph);
    new PaymentScreenGraph(this, applicationGraph);
    this.eventScreenGraph = new EventScreenGraph(this, applicationGraph, splashGraph, settingsGraph, betSheetGraph);
    new EventSubscriptionGraph(this, applicationGraph, splashGraph, settingsGraph, betSheetGraph, favoriteTeamsGraph,
        myBetsGraph, identStatusGraph::restrictionNavigationHandler,
        (router, intentHandler) -> detachedAudioGraph.viewDelegateProvider(() -> router).get(),
        identStatusGraph::systemPushSettingsDialogViewDelegate);
    // The event screen's injector, with the main host's restriction navigation, small player and push dialog (as the top screen's).
    eventScreenGraph.registerEventFragment(identStatusGraph::restrictionNavigationHandler,
        (router, intentHandler) -> detachedAudioGraph.viewDelegateProvider(() -> router).get(),
        identStatusGraph::systemPushSettingsDialogViewDelegate);
    Function<FragmentGraph, IIntentHandler> intentHandlers = graph -> navigatorHostGraph().intentHandler(graph.activityGraph());
    WebGraph webGraph = new WebGraph(this, splashGraph::themeManager, applicationGraph.localeManagerProvider,
        applicationGraph.deviceInfoProvider, applicationGraph.appFeaturesProvider,
        () -> applicationGraph.sessionWatcherProvider.get(), splashGraph::contentRepository,
        applicationGraph.processGraph.registrationPromoUCProvider, applicationGraph.profileGraph.profileWatcherProvider,
        intentHandlers, inAppMessagingPopupsUCProvider);
    new GamesScreensGraph(this, webGraph, tabbarGraph, gamesGraph(), splashGraph::webGamesUC, splashGraph::themeManager,
        applicationGraph.localeManagerProvider, applicationGraph.deviceInfoProvider, applicationGraph.appFeaturesProvider,
        () -> applicationGraph.sessionWatcherProvider.get(), applicationGraph.processGraph.registrationPromoUCProvider,
        applicationGraph.profileGraph.profileWatcherProvider, intentHandlers, inAppMessagingPopupsUCProvider, () -> {
          ScopesProvider scopes = new ScopesProvider();
          return new UnauthorizedControlsVMDelegate(scopes, applicationGraph.sessionWatcherProvider.get(),
              applicationGraph.processGraph.signUp(scopes));
        },
        graph -> applicationGraph.restrictionsGraph.restrictionWidgetAgent(graph.fragmentScopesProvider().get(),
            identStatusGraph().restrictionNavigationHandler(graph)));
    new FavoriteTeamListGraph(this, favoriteTeamsGraph);
    new FavoriteTeamOnboardingGraph(this, splashGraph);
    new PromoGraph(this, applicationGraph, splashGraph);
    new SearchScreenGraph(this, applicationGraph, splashGraph, settingsGraph, favoriteTeamsGraph, betSheetGraph);
    new BettingWebScreenGraph(this, applicationGraph, splashGraph, settingsGraph, betSheetGraph);
    new ResultsGraph(this, applicationGraph, splashGraph, favoriteTeamsGraph);
  }

  /** The device info and theme manager of the HTTP client's interceptors, taken on first use. */
  private IDeviceInfo deviceInfo() {
    return applicationGraph.deviceInfoProvider.get();
  }

  private IThemeManager themeManager() {
    return splashGraph.themeManager();
  }

  /** The graph of the running application (the last one made), or null before the first. */
  public static BettingAppComponent running() {
    return instance;
  }

  /** The graph of the application, made on first use (a new application object gets a new graph). */
  public static BettingAppComponent of(Context context) {
    Application application = (Application) context.getApplicationContext();
    BettingAppComponent result = instance;
    if (result == null || result.application != application) {
      synchronized (BettingAppComponent.class) {
        result = instance;
        if (result == null || result.application != application) {
          instance = result = new BettingAppComponent(application);
        }
      }
    }
    return result;
  }

  public Context context() {
    return contextProvider.get();
  }

  /** The view models the graph makes, by class (screens get them through their default factory). */
  public ViewModelFactory viewModelFactory() {
    return viewModelFactory;
  }

  public PinGraph pinGraph() {
    return pinGraph;
  }

  public PushGraph pushGraph() {
    return pushGraph;
  }

  public DebugSettingsGraph debugSettingsGraph() {
    return debugSettingsGraph;
  }

  public FavoriteTeamsGraph favoriteTeamsGraph() {
    return favoriteTeamsGraph;
  }

  public ClubsGraph clubsGraph() {
    return clubsGraph;
  }

  public WorldCupGraph worldCupGraph() {
    return worldCupGraph;
  }

  public MarkupGraph markupGraph() {
    return markupGraph;
  }

  public CoordinatorGraph coordinatorGraph() {
    return coordinatorGraph;
  }

  /** The coupon history, bets history and account operations. */
  public HistoryGraph historyGraph() {
    return applicationGraph.historyGraph;
  }

  public BetSlipGraph betSlipGraph() {
    return applicationGraph.betSlipGraph;
  }

  public VisualSettingsGraph visualSettingsGraph() {
    return visualSettingsGraph;
  }

  public TabbarGraph tabbarGraph() {
    return tabbarGraph;
  }

  public MyBetsGraph myBetsGraph() {
    return myBetsGraph;
  }

  public ChatGraph chatGraph() {
    return chatGraph;
  }

  private DrawerGraph drawerGraph;

  /**
   * The side menu's graph, made on first use from the application's graphs (the chat's unread
   * count, the in-app messages) and the identification status agent, the tickets' unread count and
   * the side menu screen's restriction navigation that the first caller hands in.
   */
  public synchronized DrawerGraph drawerGraph(Provider<IIdentStatusAgent> identStatusAgentProvider,
      Provider<IUnreadTicketsCountUC> unreadTicketsCountUCProvider,
      DrawerGraph.RestrictionNavigationFactory restrictionNavigationFactory) {
    if (drawerGraph == null) {
      drawerGraph = new DrawerGraph(this, applicationGraph, gamesGraph,
          applicationGraph.inAppMessagingGraph.inAppMessagingControllerProvider, identStatusAgentProvider,
          chatGraph.chatUnreadMessagesCountUCProvider, unreadTicketsCountUCProvider, restrictionNavigationFactory);
    }
    return drawerGraph;
  }

  public DetachedAudioGraph detachedAudioGraph() {
    return detachedAudioGraph;
  }

  /**
   * The side menu's graph made by the application: the identification status agent and the
   * screen's restriction navigation from {@link IdentStatusGraph}, the tickets' unread count from
   * {@link TicketsGraph}.
   */
  public DrawerGraph drawerGraph() {
    return drawerGraph(identStatusGraph.identStatusAgentProvider,
        applicationGraph.ticketsGraph.unreadTicketsCountUCProvider, identStatusGraph::restrictionNavigationHandler);
  }

  public IdentStatusGraph identStatusGraph() {
    return identStatusGraph;
  }

  public NavigatorHostGraph navigatorHostGraph() {
    return navigatorHostGraph;
  }

  public NavigatorViewModelGraph navigatorViewModelGraph() {
    return navigatorViewModelGraph;
  }

  public GamesGraph gamesGraph() {
    return gamesGraph;
  }

  public BackendSettings backendSettings() {
    return backendSettingsProvider.get();
  }

  public IAppMetaInfo appMetaInfo() {
    return appMetaInfoProvider.get();
  }

  public ISchedulerProvider schedulerProvider() {
    return schedulerProvider.get();
  }

  public OkHttpClient.Builder httpClientBuilder() {
    return httpClientBuilderProvider.get();
  }

  public GsonBuilder gsonBuilder() {
    return gsonBuilderProvider.get();
  }

  public Gson gson() {
    return gsonProvider.get();
  }

  public IConfigController configController() {
    return configControllerProvider.get();
  }

  public SplashHelperByResID splashHelperByResID() {
    return splashHelperByResIDProvider.get();
  }

  public SplashHelperByVO splashHelperByVO() {
    return splashHelperByVOProvider.get();
  }

  /** Registers the members injector used for instances of exactly {@code type}. */
  public <T> void registerMembersInjector(Class<T> type, MembersInjector<T> injector) {
    membersInjectors.put(type, injector);
  }

  /** Injects {@code target} if an injector is registered for its class; returns whether it did. */
  @SuppressWarnings("unchecked")
  public boolean inject(Object target) {
    MembersInjector<Object> injector = (MembersInjector<Object>) membersInjectors.get(target.getClass());
    if (injector == null) {
      return false;
    }
    injector.injectMembers(target);
    return true;
  }
}
