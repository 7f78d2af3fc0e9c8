/*
 * Declares the chained setters of the Epoxy model for FilterWidget, so a controller can add each
 * filter chip in one expression, with its identity, its FilterVO, its click listener and the bind,
 * unbind and visibility hooks typed with the FilterWidget_ model and the chip.
 */
package com.meldalor.core.impl.fon.ui.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Chained setters for the filter chip model. Every call returns the builder so the calls can be
 * joined into one statement.
 */
public interface FilterWidgetBuilder {

  FilterWidgetBuilder id(long id);

  FilterWidgetBuilder id(long id, long id2);

  FilterWidgetBuilder id(CharSequence key);

  FilterWidgetBuilder id(CharSequence key, long id);

  FilterWidgetBuilder id(CharSequence key, CharSequence... keys);

  FilterWidgetBuilder id(Number... ids);

  FilterWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * The chip takes its text and selection from this value, and afterPropsSet applies the selection
   * again once every property is set.
   */
  FilterWidgetBuilder viewObject(FilterVO viewObject);

  /**
   * The listener gets the clicked chip's FilterType, which holds the chip's payload, not the chip
   * or its FilterVO.
   */
  FilterWidgetBuilder filterClickListener(
      kotlin.jvm.functions.Function1<? super FilterType<?>, kotlin.Unit> filterClickListener);

  FilterWidgetBuilder onBind(OnModelBoundListener<FilterWidget_, FilterWidget> listener);

  FilterWidgetBuilder onUnbind(OnModelUnboundListener<FilterWidget_, FilterWidget> listener);

  FilterWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<FilterWidget_, FilterWidget> listener);

  FilterWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<FilterWidget_, FilterWidget> listener);
}
