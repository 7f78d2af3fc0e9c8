/*
 * Declares the chained configuration of the bonuses row model, which DrawerBonusItemWidget_
 * implements. It covers a required state, an item-click callback and a promo-code-click callback
 * that both receive that state, an id, lifecycle and visibility hooks, and a span override.
 */
package com.meldalor.drawer.impl.ui.holder;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Chainable setup for a {@link DrawerBonusItemWidget_}; every method returns the builder. */
public interface DrawerBonusItemWidgetBuilder {
  /**
   * The implementing model rejects null here. Its addTo throws until this has been called.
   */
  DrawerBonusItemWidgetBuilder acceptState(DrawerBonusItemVO acceptState);

  /**
   * Both callbacks receive the row's DrawerBonusItemVO, so the handler gets the row's data with
   * the tap.
   */
  DrawerBonusItemWidgetBuilder onItemClickListener(Function1<? super DrawerBonusItemVO, Unit> onItemClickListener);

  DrawerBonusItemWidgetBuilder onEnterPromoCodeClickListener(Function1<? super DrawerBonusItemVO, Unit> onEnterPromoCodeClickListener);

  /**
   * Any one of these overloads sets the id; the multi-argument forms combine their parts into a
   * single value.
   */
  DrawerBonusItemWidgetBuilder id(long id);

  DrawerBonusItemWidgetBuilder id(long id1, long id2);

  DrawerBonusItemWidgetBuilder id(CharSequence id);

  DrawerBonusItemWidgetBuilder id(CharSequence id1, CharSequence... id2);

  DrawerBonusItemWidgetBuilder id(CharSequence id1, long id2);

  DrawerBonusItemWidgetBuilder id(Number... ids);

  /**
   * The hooks receive the model together with the widget it is bound to or unbound from.
   */
  DrawerBonusItemWidgetBuilder onBind(OnModelBoundListener<DrawerBonusItemWidget_, DrawerBonusItemWidget> onModelBoundListener);

  DrawerBonusItemWidgetBuilder onUnbind(OnModelUnboundListener<DrawerBonusItemWidget_, DrawerBonusItemWidget> onModelUnboundListener);

  DrawerBonusItemWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DrawerBonusItemWidget_, DrawerBonusItemWidget> onModelVisibilityStateChangedListener);

  DrawerBonusItemWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<DrawerBonusItemWidget_, DrawerBonusItemWidget> onModelVisibilityChangedListener);

  /**
   * Lets a grid override this row's span; the implementing model otherwise returns the full span
   * count.
   */
  DrawerBonusItemWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
