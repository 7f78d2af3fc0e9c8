/*
 * Chained setters for the list model that shows a DividerWidget; each returns the builder so calls
 * can be strung together, and the model's id must stay stable and unique among its siblings for
 * list diffing.
 */
package com.meldalor.core.uikit.widgets.divider;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Fluent builder of the DividerWidget_ list model (the interface Epoxy generates beside it): the divider state.
 */
public interface DividerWidgetBuilder {
  DividerWidgetBuilder id(long id);

  /**
   * The two longs are combined into one id.
   */
  DividerWidgetBuilder id(long id1, long id2);

  DividerWidgetBuilder id(CharSequence key);

  DividerWidgetBuilder id(CharSequence key1, long id1);

  DividerWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  DividerWidgetBuilder id(Number... ids);

  /**
   * The DividerVO that the model passes to DividerWidget.acceptState when bound.
   */
  DividerWidgetBuilder acceptState(DividerVO acceptState);

  /**
   * Sets how many grid spans the item takes.
   */
  DividerWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  DividerWidgetBuilder onBind(OnModelBoundListener<DividerWidget_, DividerWidget> onModelBoundListener);

  DividerWidgetBuilder onUnbind(OnModelUnboundListener<DividerWidget_, DividerWidget> onModelUnboundListener);

  DividerWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<DividerWidget_, DividerWidget> onModelVisibilityStateChangedListener);

  DividerWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<DividerWidget_, DividerWidget> onModelVisibilityChangedListener);
}
