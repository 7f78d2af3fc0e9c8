package com.solrerix.app.di;

import android.app.Activity;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.meldalor.navigation.api.INavigable;
import com.meldalor.navigation.api.IRouter;
import com.meldalor.navigation.commons.Router;
import com.meldalor.navigation.commons.di.RouterModule;
import com.meldalor.navigation.commons.di.RouterModule_ProvideNavigableFactory;
import com.meldalor.navigation.commons.di.RouterModule_ProvideRouterFactory;
import com.meldalor.navigation.commons.di.RouterModule_ProvideRouterImplFactory;
import com.meldalor.navigation.commons.screen.manager.IScreenConfigManager;
import com.meldalor.navigation.commons.screen.manager.IScreensManager;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

/**
 * The graph of one activity, in the style of Hilt's activity component: the activity itself, its
 * screen tables and its Router (one per activity, seen as IRouter by its screens and as
 * INavigable by the navigation hosts), over the singleton graph. Activities are injected by the
 * members injector registered for their class, made from the activity's graph.
 */
public final class ActivityGraph {
  /** Makes the members injector of an activity class from that activity's graph. */
  public interface InjectorFactory<T> {
    MembersInjector<T> create(ActivityGraph graph);
  }

  private static final Map<Class<?>, InjectorFactory<?>> injectorFactories = new LinkedHashMap<>();

  private final BettingAppComponent component;

  private final Activity activity;

  private final Provider<IScreensManager> screensManagerProvider;

  private final Provider<IScreenConfigManager> screenConfigManagerProvider;

  private final Provider<Router> routerImplProvider;

  private final Provider<IRouter> routerProvider;

  private final Provider<INavigable> navigableProvider;

  private ActivityGraph(BettingAppComponent component, Activity activity) {
    this.component = component;
    this.activity = activity;
    RouterModule routerModule = new RouterModule();
    this.screensManagerProvider = DoubleCheck.provider(() -> ActivityScreens.screensManager(component.appMetaInfo()));
    this.screenConfigManagerProvider = DoubleCheck.provider(ActivityScreens::screenConfigManager);
    this.routerImplProvider = DoubleCheck.provider(RouterModule_ProvideRouterImplFactory.create(
        routerModule, InstanceFactory.create(activity), screensManagerProvider,
        screenConfigManagerProvider, component::appMetaInfo));
    this.routerProvider = RouterModule_ProvideRouterFactory.create(routerModule, routerImplProvider);
    this.navigableProvider = RouterModule_ProvideNavigableFactory.create(routerModule, routerImplProvider);
  }

  public static <T> void registerInjector(Class<T> type, InjectorFactory<T> factory) {
    injectorFactories.put(type, factory);
  }

  /** Injects {@code activity} through the injector registered for its class. */
  @SuppressWarnings("unchecked")
  public static void inject(Activity activity) {
    InjectorFactory<Object> factory = (InjectorFactory<Object>) injectorFactories.get(activity.getClass());
    if (factory == null) {
      throw new IllegalStateException("No members injector registered for " + activity.getClass().getName());
    }
    factory.create(of(activity)).injectMembers(activity);
  }

  private static final Map<Activity, ActivityGraph> graphs = new java.util.WeakHashMap<>();

  /** The graph of {@code activity}, made on first use: its fragments share its Router. */
  public static ActivityGraph of(Activity activity) {
    synchronized (graphs) {
      for (java.util.Iterator<Activity> it = graphs.keySet().iterator(); it.hasNext(); ) {
        if (it.next().isDestroyed()) {
          it.remove();
        }
      }
      ActivityGraph graph = graphs.get(activity);
      if (graph == null) {
        graph = new ActivityGraph(BettingAppComponent.of(activity), activity);
        graphs.put(activity, graph);
      }
      return graph;
    }
  }

  /** The view model factory of {@code activity}: the registered providers over its own default. */
  public static ViewModelProvider.Factory viewModelFactory(
      ComponentActivity activity, ViewModelProvider.Factory fallback) {
    return BettingAppComponent.of(activity).viewModelFactory().over(fallback);
  }

  public BettingAppComponent component() {
    return component;
  }

  public Activity activity() {
    return activity;
  }

  public Provider<IRouter> routerProvider() {
    return routerProvider;
  }

  public Provider<INavigable> navigableProvider() {
    return navigableProvider;
  }
}
