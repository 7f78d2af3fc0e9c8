/*
 * Lists the calls a model-building caller makes to set up one theme choice row, and
 * DrawerThemeItemWidget_ implements them all. The theme state has to be given before the model is
 * added; the click callback, id, listeners and span override may be left out.
 */
package com.meldalor.drawer.impl.ui.holder;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Chainable setup for a {@link DrawerThemeItemWidget_}; every method returns the builder. */
public interface DrawerThemeItemWidgetBuilder {
  /**
   * Null is rejected with IllegalArgumentException, and a value that is set also satisfies the
   * requirement checked in addTo.
   */
  DrawerThemeItemWidgetBuilder acceptState(DrawerThemeItemVO acceptState);

  /**
   * The callback is typed on a String rather than on the whole DrawerThemeItemVO; null is
   * accepted.
   */
  DrawerThemeItemWidgetBuilder onItemClickListener(Function1<? super String, Unit> onItemClickListener);

  /**
   * The id overloads all reduce their arguments to the one id Epoxy matches rows by between
   * rebuilds.
   */
  DrawerThemeItemWidgetBuilder id(long id);

  DrawerThemeItemWidgetBuilder id(long id1, long id2);

  DrawerThemeItemWidgetBuilder id(CharSequence id);

  DrawerThemeItemWidgetBuilder id(CharSequence id1, CharSequence... id2);

  DrawerThemeItemWidgetBuilder id(CharSequence id1, long id2);

  DrawerThemeItemWidgetBuilder id(Number... ids);

  DrawerThemeItemWidgetBuilder onBind(OnModelBoundListener<DrawerThemeItemWidget_, DrawerThemeItemWidget> onModelBoundListener);

  DrawerThemeItemWidgetBuilder onUnbind(OnModelUnboundListener<DrawerThemeItemWidget_, DrawerThemeItemWidget> onModelUnboundListener);

  DrawerThemeItemWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DrawerThemeItemWidget_, DrawerThemeItemWidget> onModelVisibilityStateChangedListener);

  DrawerThemeItemWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<DrawerThemeItemWidget_, DrawerThemeItemWidget> onModelVisibilityChangedListener);

  DrawerThemeItemWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
