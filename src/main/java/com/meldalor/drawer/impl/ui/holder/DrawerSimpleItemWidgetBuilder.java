/*
 * Declares the setters a model-building caller uses to fill in one plain menu row before adding it
 * to an Epoxy controller, and DrawerSimpleItemWidget_ implements each one. The state must be
 * supplied before the model is added, while the click callback, id, listeners and span override
 * are optional.
 */
package com.meldalor.drawer.impl.ui.holder;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Chainable setup for a {@link DrawerSimpleItemWidget_}; every method returns the builder. */
public interface DrawerSimpleItemWidgetBuilder {
  /**
   * Required: the implementation throws IllegalArgumentException on null and otherwise marks the
   * state as set for the check in addTo.
   */
  DrawerSimpleItemWidgetBuilder acceptState(DrawerSimpleItemVO acceptState);

  DrawerSimpleItemWidgetBuilder onItemClickListener(Function1<? super DrawerSimpleItemVO, Unit> onItemClickListener);

  /**
   * Each id overload folds its arguments into the model's single id, which Epoxy uses to match
   * rows across rebuilds.
   */
  DrawerSimpleItemWidgetBuilder id(long id);

  DrawerSimpleItemWidgetBuilder id(long id1, long id2);

  DrawerSimpleItemWidgetBuilder id(CharSequence id);

  DrawerSimpleItemWidgetBuilder id(CharSequence id1, CharSequence... id2);

  DrawerSimpleItemWidgetBuilder id(CharSequence id1, long id2);

  DrawerSimpleItemWidgetBuilder id(Number... ids);

  DrawerSimpleItemWidgetBuilder onBind(OnModelBoundListener<DrawerSimpleItemWidget_, DrawerSimpleItemWidget> onModelBoundListener);

  DrawerSimpleItemWidgetBuilder onUnbind(OnModelUnboundListener<DrawerSimpleItemWidget_, DrawerSimpleItemWidget> onModelUnboundListener);

  DrawerSimpleItemWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DrawerSimpleItemWidget_, DrawerSimpleItemWidget> onModelVisibilityStateChangedListener);

  DrawerSimpleItemWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<DrawerSimpleItemWidget_, DrawerSimpleItemWidget> onModelVisibilityChangedListener);

  DrawerSimpleItemWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
