/*
 * Declares the chained setters of the Epoxy model for EmptyWidget; since the widget shows nothing,
 * the builder carries only the model's identity, its span-size override and the bind, unbind and
 * visibility hooks.
 */
package com.meldalor.core.impl.fon.ui.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Chained setters for the EmptyWidget model. Every call returns the builder so the calls can be
 * joined into one statement.
 */
public interface EmptyWidgetBuilder {

  /**
   * Epoxy requires each model to have an id before it is added, and these overloads turn longs,
   * numbers or strings into that one long id.
   */
  EmptyWidgetBuilder id(long id);

  EmptyWidgetBuilder id(long id, long id2);

  EmptyWidgetBuilder id(CharSequence key);

  EmptyWidgetBuilder id(CharSequence key, long id);

  EmptyWidgetBuilder id(CharSequence key, CharSequence... keys);

  EmptyWidgetBuilder id(Number... ids);

  EmptyWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  EmptyWidgetBuilder onBind(OnModelBoundListener<EmptyWidget_, EmptyWidget> listener);

  EmptyWidgetBuilder onUnbind(OnModelUnboundListener<EmptyWidget_, EmptyWidget> listener);

  EmptyWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EmptyWidget_, EmptyWidget> listener);

  EmptyWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<EmptyWidget_, EmptyWidget> listener);
}
