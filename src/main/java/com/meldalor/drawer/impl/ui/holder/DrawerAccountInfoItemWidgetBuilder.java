/*
 * Declares the setters for an account detail row model. Each call sets one part (the detail's view
 * object, its click action, a lifecycle listener, its id, layout or span) and returns the builder,
 * so a row is described in one chained expression.
 */
package com.meldalor.drawer.impl.ui.holder;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The chainable setup of a DrawerAccountInfoItemWidget_ model, as Epoxy generates it.
 */
public interface DrawerAccountInfoItemWidgetBuilder {
  /**
   * The four lifecycle listeners receive the model and the bound DrawerAccountInfoItemWidget, on
   * bind, on unbind and on visibility changes.
   */
  DrawerAccountInfoItemWidgetBuilder onBind(OnModelBoundListener<DrawerAccountInfoItemWidget_, DrawerAccountInfoItemWidget> listener);
  DrawerAccountInfoItemWidgetBuilder onUnbind(OnModelUnboundListener<DrawerAccountInfoItemWidget_, DrawerAccountInfoItemWidget> listener);
  DrawerAccountInfoItemWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<DrawerAccountInfoItemWidget_, DrawerAccountInfoItemWidget> listener);
  DrawerAccountInfoItemWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<DrawerAccountInfoItemWidget_, DrawerAccountInfoItemWidget> listener);
  /**
   * Sets the DrawerAccountInfoItemVO the row shows.
   */
  DrawerAccountInfoItemWidgetBuilder viewObject(DrawerAccountInfoItemVO viewObject);
  /**
   * The listener receives a String on click, not the row's DrawerAccountInfoItemVO as the plain
   * account rows do.
   */
  DrawerAccountInfoItemWidgetBuilder onItemClickListener(Function1<? super java.lang.String,kotlin.Unit> onItemClickListener);
  /**
   * The id overloads give the row its identity in the list; rows with equal ids are taken for the
   * same item across updates.
   */
  DrawerAccountInfoItemWidgetBuilder id(long id);
  DrawerAccountInfoItemWidgetBuilder id(Number... ids);
  DrawerAccountInfoItemWidgetBuilder id(long key1, long key2);
  DrawerAccountInfoItemWidgetBuilder id(CharSequence key);
  DrawerAccountInfoItemWidgetBuilder id(CharSequence key1, CharSequence... keys);
  DrawerAccountInfoItemWidgetBuilder id(CharSequence key, long id);
  DrawerAccountInfoItemWidgetBuilder layout(int layoutRes);
  /**
   * Lets the row take a span count other than its default in a grid.
   */
  DrawerAccountInfoItemWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
