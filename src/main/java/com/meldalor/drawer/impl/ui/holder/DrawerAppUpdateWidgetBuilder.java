/*
 * Lists the chained calls a controller uses to configure the app-update row's model before adding
 * it. These are the row state, three callbacks that match the widget's setters, an id, lifecycle
 * and visibility hooks, and a span override.
 */
package com.meldalor.drawer.impl.ui.holder;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import com.meldalor.appupdate.api.domain.data.AppUpdateInfo;
import java.io.File;
import kotlin.jvm.functions.Function1;

/** Chainable setup for a {@link DrawerAppUpdateWidget_}; every method returns the builder. */
public interface DrawerAppUpdateWidgetBuilder {
  /**
   * This is the state the widget draws through its own acceptState, including the status that
   * decides which callback a tap reaches.
   */
  DrawerAppUpdateWidgetBuilder acceptState(DrawerAppUpdateVO acceptState);

  /**
   * Java sees a Kotlin (Boolean) -> Unit as Function1<? super Boolean, Unit>, the same type as the
   * widget's toggle callback.
   */
  DrawerAppUpdateWidgetBuilder onWifiToggleChangeListener(Function1<? super Boolean, Unit> onWifiToggleChangeListener);

  /**
   * The download callback receives the AppUpdateInfo carried by UpdateAvailable; the install
   * callback below receives the APK File from UpdateReadyToInstall.
   */
  DrawerAppUpdateWidgetBuilder onDownloadClickListener(Function1<? super AppUpdateInfo, Unit> onDownloadClickListener);

  DrawerAppUpdateWidgetBuilder onInstallClickListener(Function1<? super File, Unit> onInstallClickListener);

  /**
   * Any one id overload sets the model id. The multi-part forms combine their parts into a single
   * value, and a stable id across rebuilds lets diffing match this row to its previous model.
   */
  DrawerAppUpdateWidgetBuilder id(long id);

  DrawerAppUpdateWidgetBuilder id(long id1, long id2);

  DrawerAppUpdateWidgetBuilder id(CharSequence id);

  DrawerAppUpdateWidgetBuilder id(CharSequence id1, CharSequence... id2);

  DrawerAppUpdateWidgetBuilder id(CharSequence id1, long id2);

  DrawerAppUpdateWidgetBuilder id(Number... ids);

  /**
   * The bound and unbound hooks receive both the model and the widget it is attached to.
   */
  DrawerAppUpdateWidgetBuilder onBind(OnModelBoundListener<DrawerAppUpdateWidget_, DrawerAppUpdateWidget> onModelBoundListener);

  DrawerAppUpdateWidgetBuilder onUnbind(OnModelUnboundListener<DrawerAppUpdateWidget_, DrawerAppUpdateWidget> onModelUnboundListener);

  DrawerAppUpdateWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DrawerAppUpdateWidget_, DrawerAppUpdateWidget> onModelVisibilityStateChangedListener);

  DrawerAppUpdateWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<DrawerAppUpdateWidget_, DrawerAppUpdateWidget> onModelVisibilityChangedListener);

  /**
   * Lets a grid give this row a span count other than the default.
   */
  DrawerAppUpdateWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
