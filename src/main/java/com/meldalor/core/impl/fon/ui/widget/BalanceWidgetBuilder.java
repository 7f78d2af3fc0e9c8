/*
 * Declares the chained setters of the Epoxy model for BalanceWidget, so a controller can add a
 * balance row in one expression. The id overloads set the row's identity across list updates,
 * viewObject and balanceClickListener carry the two values the widget reads, and the hooks report
 * bind, unbind and visibility events with both the BalanceWidget_ model and the widget.
 */
package com.meldalor.core.impl.fon.ui.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Chained setters for the BalanceWidget model. Every call returns the builder so the calls can be
 * joined into one statement.
 */
public interface BalanceWidgetBuilder {

  /**
   * Epoxy requires each model to have an id before it is added; the overloads below all reduce to
   * that one long id.
   */
  BalanceWidgetBuilder id(long id);

  BalanceWidgetBuilder id(long id, long id2);

  BalanceWidgetBuilder id(CharSequence key);

  BalanceWidgetBuilder id(CharSequence key, long id);

  BalanceWidgetBuilder id(CharSequence key, CharSequence... keys);

  BalanceWidgetBuilder id(Number... ids);

  BalanceWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * The widget reads this value's isPaymentEnabled together with balanceClickListener: with
   * payments off, taps are ignored even when a listener is set.
   */
  BalanceWidgetBuilder viewObject(BalanceVO viewObject);

  BalanceWidgetBuilder balanceClickListener(
      kotlin.jvm.functions.Function0<kotlin.Unit> balanceClickListener);

  BalanceWidgetBuilder onBind(OnModelBoundListener<BalanceWidget_, BalanceWidget> listener);

  BalanceWidgetBuilder onUnbind(OnModelUnboundListener<BalanceWidget_, BalanceWidget> listener);

  BalanceWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BalanceWidget_, BalanceWidget> listener);

  BalanceWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<BalanceWidget_, BalanceWidget> listener);
}
