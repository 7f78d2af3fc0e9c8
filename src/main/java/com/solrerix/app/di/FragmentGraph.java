package com.solrerix.app.di;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.ui.view.fragment.ModalContainerFragment;
import com.meldalor.core.ui.view.fragment.ModalContainerFragment_MembersInjector;
import com.meldalor.drawer.api.IDrawerHostView;
import com.meldalor.navigation.api.IRouter;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

/**
 * The graph of one fragment, in the style of Hilt's fragment component: the fragment itself, its
 * own subscription scopes ("fragment_scopes_provider", cleared by the fragment's base), and what it
 * takes from its activity's graph (the activity's Router; the activity as the drawer's host).
 * Fragments are injected by the members injector registered for their class, made from the
 * fragment's graph; their view models come from the singleton graph's view model factory.
 */
public final class FragmentGraph {
  /** Makes the members injector of a fragment class from that fragment's graph. */
  public interface InjectorFactory<T> {
    MembersInjector<T> create(FragmentGraph graph);
  }

  private static final Map<Class<?>, InjectorFactory<?>> injectorFactories = new LinkedHashMap<>();

  static {
    // The core's own fragments: the modal container hosts modal screens over the activity's Router.
    registerInjector(ModalContainerFragment.class, graph -> ModalContainerFragment_MembersInjector.create(
        graph.routerProvider(), graph.activityGraph().navigableProvider(), graph.component()::appMetaInfo));
  }

  private final ActivityGraph activityGraph;

  private final Fragment fragment;

  private final Provider<IScopesProvider> fragmentScopesProvider;

  private final Provider<IDrawerHostView> drawerHostViewProvider;

  private FragmentGraph(ActivityGraph activityGraph, Fragment fragment) {
    this.activityGraph = activityGraph;
    this.fragment = fragment;
    this.fragmentScopesProvider = DoubleCheck.provider(ScopesProvider::new);
    final Activity activity = activityGraph.activity();
    this.drawerHostViewProvider = () -> (IDrawerHostView) activity;
  }

  public static <T> void registerInjector(Class<T> type, InjectorFactory<T> factory) {
    injectorFactories.put(type, factory);
  }

  /** The injector factory registered for {@code type}, or null. */
  @SuppressWarnings("unchecked")
  public static <T> InjectorFactory<T> injectorFactory(Class<T> type) {
    return (InjectorFactory<T>) injectorFactories.get(type);
  }

  /** Injects {@code fragment} through the injector registered for its class. */
  @SuppressWarnings("unchecked")
  public static void inject(Fragment fragment) {
    InjectorFactory<Object> factory = (InjectorFactory<Object>) injectorFactories.get(fragment.getClass());
    if (factory == null) {
      throw new IllegalStateException("No members injector registered for " + fragment.getClass().getName());
    }
    factory.create(new FragmentGraph(ActivityGraph.of(fragment.requireActivity()), fragment))
        .injectMembers(fragment);
  }

  /** The view model factory of {@code fragment}: the registered providers over its own default. */
  public static ViewModelProvider.Factory viewModelFactory(
      Fragment fragment, ViewModelProvider.Factory fallback) {
    return BettingAppComponent.of(fragment.requireContext()).viewModelFactory().over(fallback);
  }

  public BettingAppComponent component() {
    return activityGraph.component();
  }

  public ActivityGraph activityGraph() {
    return activityGraph;
  }

  public Fragment fragment() {
    return fragment;
  }

  public Provider<IRouter> routerProvider() {
    return activityGraph.routerProvider();
  }

  /** The fragment's own scopes, the same object for all of its fields. */
  public Provider<IScopesProvider> fragmentScopesProvider() {
    return fragmentScopesProvider;
  }

  public Provider<IDrawerHostView> drawerHostViewProvider() {
    return drawerHostViewProvider;
  }
}
