/*
 * Declares the chained setters of the Epoxy model for HistoryDetailsHeaderWidget; the listeners
 * are typed on HistoryDetailsHeaderWidget_. The id overloads key the model from numbers, from a
 * string, or from a string combined with more strings or a number. viewObject sets the
 * HistoryDetailsHeaderVO whose title the widget shows, and each call returns the builder.
 */
package com.solrerix.ui.betsoperationswithdrawal.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/** Chained setters for the history details header model. */
public interface HistoryDetailsHeaderWidgetBuilder {

  HistoryDetailsHeaderWidgetBuilder id(long id);

  HistoryDetailsHeaderWidgetBuilder id(long id, long id2);

  HistoryDetailsHeaderWidgetBuilder id(CharSequence key);

  HistoryDetailsHeaderWidgetBuilder id(CharSequence key, long id);

  HistoryDetailsHeaderWidgetBuilder id(CharSequence key, CharSequence... keys);

  HistoryDetailsHeaderWidgetBuilder id(Number... ids);

  HistoryDetailsHeaderWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * The widget's setViewObject turns this object's title into text using the widget's own context.
   */
  HistoryDetailsHeaderWidgetBuilder viewObject(HistoryDetailsHeaderVO viewObject);

  HistoryDetailsHeaderWidgetBuilder onBind(
      OnModelBoundListener<HistoryDetailsHeaderWidget_, HistoryDetailsHeaderWidget> listener);

  HistoryDetailsHeaderWidgetBuilder onUnbind(
      OnModelUnboundListener<HistoryDetailsHeaderWidget_, HistoryDetailsHeaderWidget> listener);

  HistoryDetailsHeaderWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<HistoryDetailsHeaderWidget_, HistoryDetailsHeaderWidget> listener);

  HistoryDetailsHeaderWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<HistoryDetailsHeaderWidget_, HistoryDetailsHeaderWidget> listener);
}
