/*
 * Declares the chained setters a caller uses to configure the action banner's model. Every method
 * returns the builder so calls can be strung together, and the listener methods are typed to
 * ActionBannerWidget_ and ActionBannerWidget so callbacks receive the concrete model and view
 * without casts.
 */
package com.solrerix.ui.bonuses.widget.main.actions;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ActionBannerWidgetBuilder {

  ActionBannerWidgetBuilder id(long id);

  ActionBannerWidgetBuilder id(long id, long id2);

  ActionBannerWidgetBuilder id(CharSequence key);

  ActionBannerWidgetBuilder id(CharSequence key, long id);

  /**
   * Several overloads set the same single model id; the varargs forms take more than one key or
   * number for it.
   */
  ActionBannerWidgetBuilder id(CharSequence key, CharSequence... keys);

  ActionBannerWidgetBuilder id(Number... ids);

  ActionBannerWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  ActionBannerWidgetBuilder viewObject(ActionBannerVO viewObject);

  /**
   * Takes a Kotlin one-argument function from String to Unit, so Kotlin callers can pass a lambda
   * directly.
   */
  ActionBannerWidgetBuilder onLoyaltyBannerClickListener(
      Function1<? super String, Unit> onLoyaltyBannerClickListener);

  ActionBannerWidgetBuilder onBind(
      OnModelBoundListener<ActionBannerWidget_, ActionBannerWidget> listener);

  ActionBannerWidgetBuilder onUnbind(
      OnModelUnboundListener<ActionBannerWidget_, ActionBannerWidget> listener);

  ActionBannerWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ActionBannerWidget_, ActionBannerWidget> listener);

  ActionBannerWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<ActionBannerWidget_, ActionBannerWidget> listener);
}
