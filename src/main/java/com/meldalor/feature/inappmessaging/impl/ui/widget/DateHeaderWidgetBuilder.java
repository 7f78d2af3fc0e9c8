/*
 * These are the setters an Epoxy model of DateHeaderWidget offers. The id overloads key the row
 * for list diffing, spanSizeOverride sets its width in a grid, and acceptState hands over the
 * DateHeaderVO the widget shows. The remaining setters attach listeners typed on the
 * DateHeaderWidget_ model and its widget, for bind, unbind and visibility events.
 */
package com.meldalor.feature.inappmessaging.impl.ui.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Chained setters for the date header model. Every call returns the builder so the calls can be
 * joined into one statement.
 */
public interface DateHeaderWidgetBuilder {

  DateHeaderWidgetBuilder id(long id);

  DateHeaderWidgetBuilder id(long id, long id2);

  DateHeaderWidgetBuilder id(CharSequence key);

  DateHeaderWidgetBuilder id(CharSequence key, long id);

  /**
   * The key and the extra keys together form a single id, for rows that are unique only through
   * that combination.
   */
  DateHeaderWidgetBuilder id(CharSequence key, CharSequence... keys);

  DateHeaderWidgetBuilder id(Number... ids);

  DateHeaderWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  DateHeaderWidgetBuilder acceptState(DateHeaderVO acceptState);

  DateHeaderWidgetBuilder onBind(OnModelBoundListener<DateHeaderWidget_, DateHeaderWidget> listener);

  DateHeaderWidgetBuilder onUnbind(OnModelUnboundListener<DateHeaderWidget_, DateHeaderWidget> listener);

  DateHeaderWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DateHeaderWidget_, DateHeaderWidget> listener);

  DateHeaderWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<DateHeaderWidget_, DateHeaderWidget> listener);
}
