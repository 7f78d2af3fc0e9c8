/*
 * Declares the chainable setters of the CustomProgressBarWidget_ Epoxy model: its id,
 * CustomProgressBarVO, layout, span size, and bind, unbind and visibility listeners. Each setter
 * returns the builder, so a model is set up in one expression.
 */
package com.meldalor.appupdate.impl.ui.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * The chainable setup of a CustomProgressBarWidget_ model, as Epoxy generates it.
 */
public interface CustomProgressBarWidgetBuilder {
  CustomProgressBarWidgetBuilder onBind(OnModelBoundListener<CustomProgressBarWidget_, CustomProgressBarWidget> listener);
  CustomProgressBarWidgetBuilder onUnbind(OnModelUnboundListener<CustomProgressBarWidget_, CustomProgressBarWidget> listener);
  /**
   * Receives Epoxy visibility states such as visible or focused-visible, while onVisibilityChanged
   * below receives the visible percentages and pixel sizes.
   */
  CustomProgressBarWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<CustomProgressBarWidget_, CustomProgressBarWidget> listener);
  CustomProgressBarWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<CustomProgressBarWidget_, CustomProgressBarWidget> listener);
  CustomProgressBarWidgetBuilder viewObject(CustomProgressBarVO viewObject);
  CustomProgressBarWidgetBuilder id(long id);
  /**
   * Every id overload folds its keys into the model's single long id, so two models built from
   * equal keys get the same id.
   */
  CustomProgressBarWidgetBuilder id(Number... ids);
  CustomProgressBarWidgetBuilder id(long id1, long id2);
  CustomProgressBarWidgetBuilder id(CharSequence key);
  CustomProgressBarWidgetBuilder id(CharSequence key1, CharSequence... keys2);
  CustomProgressBarWidgetBuilder id(CharSequence key, long id);
  CustomProgressBarWidgetBuilder layout(int layoutRes);
  CustomProgressBarWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
