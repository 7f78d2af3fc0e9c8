/*
 * Declares the setters a caller chains to describe one loyalty menu row before adding it to an
 * Epoxy controller: the row's VO state and click callback, the id, bind and visibility listeners,
 * and a span override. DrawerLoyaltyMenuItemWidget_ implements it, narrows each return type to
 * itself, and applies its own checks, such as requiring the state before addTo.
 */
package com.meldalor.drawer.impl.ui.holder;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Chainable setup for a {@link DrawerLoyaltyMenuItemWidget_}; every method returns the builder. */
public interface DrawerLoyaltyMenuItemWidgetBuilder {
  /**
   * Required: the implementation rejects null with IllegalArgumentException and records the state
   * as given.
   */
  DrawerLoyaltyMenuItemWidgetBuilder acceptState(DrawerLoyaltyMenuItemVO acceptState);

  /**
   * The callback is handed the row's VO; null is accepted.
   */
  DrawerLoyaltyMenuItemWidgetBuilder onItemClickListener(Function1<? super DrawerLoyaltyMenuItemVO, Unit> onItemClickListener);

  /**
   * Each id overload feeds the base model's single long id, so keys given in different forms end
   * up as one number.
   */
  DrawerLoyaltyMenuItemWidgetBuilder id(long id);

  DrawerLoyaltyMenuItemWidgetBuilder id(long id1, long id2);

  DrawerLoyaltyMenuItemWidgetBuilder id(CharSequence id);

  DrawerLoyaltyMenuItemWidgetBuilder id(CharSequence id1, CharSequence... id2);

  DrawerLoyaltyMenuItemWidgetBuilder id(CharSequence id1, long id2);

  DrawerLoyaltyMenuItemWidgetBuilder id(Number... ids);

  /**
   * Listeners receive the concrete model and widget types, so callbacks need no casts.
   */
  DrawerLoyaltyMenuItemWidgetBuilder onBind(OnModelBoundListener<DrawerLoyaltyMenuItemWidget_, DrawerLoyaltyMenuItemWidget> onModelBoundListener);

  DrawerLoyaltyMenuItemWidgetBuilder onUnbind(OnModelUnboundListener<DrawerLoyaltyMenuItemWidget_, DrawerLoyaltyMenuItemWidget> onModelUnboundListener);

  DrawerLoyaltyMenuItemWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DrawerLoyaltyMenuItemWidget_, DrawerLoyaltyMenuItemWidget> onModelVisibilityStateChangedListener);

  DrawerLoyaltyMenuItemWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<DrawerLoyaltyMenuItemWidget_, DrawerLoyaltyMenuItemWidget> onModelVisibilityChangedListener);

  DrawerLoyaltyMenuItemWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
