package com.solrerix.app.di;

import com.meldalor.drawer.api.IDrawerHostVMDelegate;
import com.meldalor.drawer.impl.ui.delegate.DrawerHostVMDelegate;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The main host's part of the graph, written by hand: the side menu's open state, shared by the
 * host's view model (which reports it) and the view models of the menu and of the screens under it.
 */
public final class NavigatorGraph {
  public final Provider<IDrawerHostVMDelegate> drawerHostVMDelegateProvider =
      DoubleCheck.provider(DrawerHostVMDelegate::new);
}
