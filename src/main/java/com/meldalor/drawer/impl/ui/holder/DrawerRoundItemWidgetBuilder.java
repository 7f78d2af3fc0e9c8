/*
 * Lists the chainable setters of the round item row model, shaped like the navigation button
 * builder: typed listeners, an item width, the VO state and click callback, id overloads, layout
 * and span override.
 */
package com.meldalor.drawer.impl.ui.holder;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The chainable setup of a DrawerRoundItemWidget_ model, as Epoxy generates it.
 */
public interface DrawerRoundItemWidgetBuilder {
  DrawerRoundItemWidgetBuilder onBind(OnModelBoundListener<DrawerRoundItemWidget_, DrawerRoundItemWidget> listener);
  DrawerRoundItemWidgetBuilder onUnbind(OnModelUnboundListener<DrawerRoundItemWidget_, DrawerRoundItemWidget> listener);
  DrawerRoundItemWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<DrawerRoundItemWidget_, DrawerRoundItemWidget> listener);
  DrawerRoundItemWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<DrawerRoundItemWidget_, DrawerRoundItemWidget> listener);
  /**
   * The width arrives as a plain int; nothing here fixes its unit, which is left to the
   * implementing model.
   */
  DrawerRoundItemWidgetBuilder itemWidth(int itemWidth);
  DrawerRoundItemWidgetBuilder acceptState(DrawerRoundItemVO acceptState);
  DrawerRoundItemWidgetBuilder onItemClickListener(Function1<? super DrawerRoundItemVO, Unit> onItemClickListener);
  DrawerRoundItemWidgetBuilder id(long id);
  DrawerRoundItemWidgetBuilder id(Number... ids);
  DrawerRoundItemWidgetBuilder id(long key1, long key2);
  DrawerRoundItemWidgetBuilder id(CharSequence key);
  DrawerRoundItemWidgetBuilder id(CharSequence key1, CharSequence... keys);
  DrawerRoundItemWidgetBuilder id(CharSequence key1, long key2);
  /**
   * Takes a layout resource id; whether it is honored depends on how the implementing model builds
   * its view.
   */
  DrawerRoundItemWidgetBuilder layout(int arg0);
  DrawerRoundItemWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
