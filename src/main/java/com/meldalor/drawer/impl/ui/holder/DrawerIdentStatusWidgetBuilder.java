/*
 * Declares the chained configuration of the identification status row model, which
 * DrawerIdentStatusWidget_ implements. It covers a required DrawerIdentStatusVO, one callback for
 * taps on the row and one for its button, an id, lifecycle and visibility hooks, and a span
 * override.
 */
package com.meldalor.drawer.impl.ui.holder;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Chainable setup for a {@link DrawerIdentStatusWidget_}; every method returns the builder. */
public interface DrawerIdentStatusWidgetBuilder {
  /**
   * This is named viewObject rather than acceptState. The implementing model rejects null here,
   * and its addTo throws until this is set.
   */
  DrawerIdentStatusWidgetBuilder viewObject(DrawerIdentStatusVO viewObject);

  /**
   * Both callbacks are Function0<Unit>, Kotlin's () -> Unit, so a handler learns only which part
   * was tapped, not the row's data.
   */
  DrawerIdentStatusWidgetBuilder onItemClickListener(Function0<Unit> onItemClickListener);

  DrawerIdentStatusWidgetBuilder onButtonClickListener(Function0<Unit> onButtonClickListener);

  /**
   * Any one overload sets the id; the multi-part forms combine their parts into a single value.
   */
  DrawerIdentStatusWidgetBuilder id(long id);

  DrawerIdentStatusWidgetBuilder id(long id1, long id2);

  DrawerIdentStatusWidgetBuilder id(CharSequence id);

  DrawerIdentStatusWidgetBuilder id(CharSequence id1, CharSequence... id2);

  DrawerIdentStatusWidgetBuilder id(CharSequence id1, long id2);

  DrawerIdentStatusWidgetBuilder id(Number... ids);

  /**
   * The hooks receive the model together with the widget it is bound to or unbound from.
   */
  DrawerIdentStatusWidgetBuilder onBind(OnModelBoundListener<DrawerIdentStatusWidget_, DrawerIdentStatusWidget> onModelBoundListener);

  DrawerIdentStatusWidgetBuilder onUnbind(OnModelUnboundListener<DrawerIdentStatusWidget_, DrawerIdentStatusWidget> onModelUnboundListener);

  DrawerIdentStatusWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DrawerIdentStatusWidget_, DrawerIdentStatusWidget> onModelVisibilityStateChangedListener);

  DrawerIdentStatusWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<DrawerIdentStatusWidget_, DrawerIdentStatusWidget> onModelVisibilityChangedListener);

  DrawerIdentStatusWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
