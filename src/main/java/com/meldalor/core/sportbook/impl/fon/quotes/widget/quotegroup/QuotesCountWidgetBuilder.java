/*
 * Lists the chained setters that a list-building call site uses to configure a QuotesCountWidget
 * model: an identity, an optional span override, the view object, and the bind, unbind and
 * visibility listeners.
 */
package com.meldalor.core.sportbook.impl.fon.quotes.widget.quotegroup;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Chained setters for the QuotesCountWidget model. Every call returns the builder so the calls can be
 * joined into one statement.
 */
public interface QuotesCountWidgetBuilder {

  /**
   * The id overloads give Epoxy the stable identity it uses to match models between list updates,
   * so two models with the same id count as the same row.
   */
  QuotesCountWidgetBuilder id(long id);

  QuotesCountWidgetBuilder id(long id, long id2);

  QuotesCountWidgetBuilder id(CharSequence key);

  QuotesCountWidgetBuilder id(CharSequence key, long id);

  QuotesCountWidgetBuilder id(CharSequence key, CharSequence... keys);

  QuotesCountWidgetBuilder id(Number... ids);

  QuotesCountWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * Sets the QuotesCountVO whose title the widget shows.
   */
  QuotesCountWidgetBuilder viewObject(QuotesCountVO viewObject);

  QuotesCountWidgetBuilder onBind(OnModelBoundListener<QuotesCountWidget_, QuotesCountWidget> listener);

  QuotesCountWidgetBuilder onUnbind(OnModelUnboundListener<QuotesCountWidget_, QuotesCountWidget> listener);

  QuotesCountWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<QuotesCountWidget_, QuotesCountWidget> listener);

  QuotesCountWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<QuotesCountWidget_, QuotesCountWidget> listener);
}
