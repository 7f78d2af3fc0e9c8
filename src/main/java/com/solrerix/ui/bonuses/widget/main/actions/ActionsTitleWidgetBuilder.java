/*
 * Declares the chained setters a caller uses to configure the actions title model. Every method
 * returns the builder, and the listener methods are typed to ActionsTitleWidget_ and
 * ActionsTitleWidget so callbacks receive the concrete model and view. Beyond ids and span sizing,
 * its only data setter takes an ActionsTitleVO, and unlike the banner builder it has no click
 * callback.
 */
package com.solrerix.ui.bonuses.widget.main.actions;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface ActionsTitleWidgetBuilder {

  ActionsTitleWidgetBuilder id(long id);

  ActionsTitleWidgetBuilder id(long id, long id2);

  ActionsTitleWidgetBuilder id(CharSequence key);

  ActionsTitleWidgetBuilder id(CharSequence key, long id);

  /**
   * Several overloads set the same single model id; the varargs forms take more than one key or
   * number.
   */
  ActionsTitleWidgetBuilder id(CharSequence key, CharSequence... keys);

  ActionsTitleWidgetBuilder id(Number... ids);

  ActionsTitleWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  ActionsTitleWidgetBuilder viewObject(ActionsTitleVO viewObject);

  /**
   * The listener generics tie callbacks to the concrete model and view types, so no casts are
   * needed inside them.
   */
  ActionsTitleWidgetBuilder onBind(
      OnModelBoundListener<ActionsTitleWidget_, ActionsTitleWidget> listener);

  ActionsTitleWidgetBuilder onUnbind(
      OnModelUnboundListener<ActionsTitleWidget_, ActionsTitleWidget> listener);

  ActionsTitleWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ActionsTitleWidget_, ActionsTitleWidget> listener);

  ActionsTitleWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<ActionsTitleWidget_, ActionsTitleWidget> listener);
}
