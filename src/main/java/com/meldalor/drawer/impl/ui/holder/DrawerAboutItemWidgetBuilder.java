/*
 * Declares the setters for an about-section row model. Each call sets one part (the row's data,
 * its click action, a lifecycle listener, its id or its span) and returns the builder, so a row is
 * described in one chained expression.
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
 * The chainable setup of a DrawerAboutItemWidget_ model, as Epoxy generates it.
 */
public interface DrawerAboutItemWidgetBuilder {
  DrawerAboutItemWidgetBuilder onBind(OnModelBoundListener<DrawerAboutItemWidget_, DrawerAboutItemWidget> listener);
  DrawerAboutItemWidgetBuilder onUnbind(OnModelUnboundListener<DrawerAboutItemWidget_, DrawerAboutItemWidget> listener);
  DrawerAboutItemWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<DrawerAboutItemWidget_, DrawerAboutItemWidget> listener);
  DrawerAboutItemWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<DrawerAboutItemWidget_, DrawerAboutItemWidget> listener);
  /**
   * Sets the DrawerAboutItemVO the row shows.
   */
  DrawerAboutItemWidgetBuilder acceptState(DrawerAboutItemVO acceptState);
  /**
   * On click the listener receives the row's DrawerAboutItemVO itself, not an id or a string.
   */
  DrawerAboutItemWidgetBuilder onItemClickListener(Function1<? super DrawerAboutItemVO,Unit> onItemClickListener);
  /**
   * The id overloads give the row its identity in the list, from numbers, strings or both; rows
   * with equal ids are taken for the same item across updates.
   */
  DrawerAboutItemWidgetBuilder id(long id);
  DrawerAboutItemWidgetBuilder id(Number... ids);
  DrawerAboutItemWidgetBuilder id(long id1, long id2);
  DrawerAboutItemWidgetBuilder id(CharSequence key);
  DrawerAboutItemWidgetBuilder id(CharSequence key1, CharSequence... key2);
  DrawerAboutItemWidgetBuilder id(CharSequence key, long id);
  DrawerAboutItemWidgetBuilder layout(int layoutRes);
  /**
   * Lets the row take a span count other than its default in a grid.
   */
  DrawerAboutItemWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
