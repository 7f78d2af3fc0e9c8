/*
 * Declares the setters for a plain account-row model: its view object, its click action, an id in
 * six forms, listeners for bind, unbind and visibility, and a span. Each call returns the builder
 * for chaining. Unlike the other row builders shown, it offers no layout setter.
 */
package com.meldalor.drawer.impl.ui.holder;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Chainable setup for a {@link DrawerAccountSimpleItemWidget_}; every method returns the builder. */
public interface DrawerAccountSimpleItemWidgetBuilder {
  /**
   * Required: DrawerAccountSimpleItemWidget_ throws here on null, and again at addTo if this was
   * never called.
   */
  DrawerAccountSimpleItemWidgetBuilder viewObject(DrawerAccountSimpleItemVO viewObject);

  /**
   * On click the listener receives the row's DrawerAccountSimpleItemVO; a null listener leaves the
   * row clickable but doing nothing.
   */
  DrawerAccountSimpleItemWidgetBuilder onItemClickListener(Function1<? super DrawerAccountSimpleItemVO, Unit> onItemClickListener);

  /**
   * The id overloads give the row its identity in the list; rows with equal ids are taken for the
   * same item across updates.
   */
  DrawerAccountSimpleItemWidgetBuilder id(long id);

  DrawerAccountSimpleItemWidgetBuilder id(long id1, long id2);

  DrawerAccountSimpleItemWidgetBuilder id(CharSequence id);

  DrawerAccountSimpleItemWidgetBuilder id(CharSequence id1, CharSequence... id2);

  DrawerAccountSimpleItemWidgetBuilder id(CharSequence id1, long id2);

  DrawerAccountSimpleItemWidgetBuilder id(Number... ids);

  /**
   * These listeners receive the model and the widget; the model calls the bound one after binding
   * and the unbound one after unbinding.
   */
  DrawerAccountSimpleItemWidgetBuilder onBind(OnModelBoundListener<DrawerAccountSimpleItemWidget_, DrawerAccountSimpleItemWidget> onModelBoundListener);

  DrawerAccountSimpleItemWidgetBuilder onUnbind(OnModelUnboundListener<DrawerAccountSimpleItemWidget_, DrawerAccountSimpleItemWidget> onModelUnboundListener);

  DrawerAccountSimpleItemWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DrawerAccountSimpleItemWidget_, DrawerAccountSimpleItemWidget> onModelVisibilityStateChangedListener);

  DrawerAccountSimpleItemWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<DrawerAccountSimpleItemWidget_, DrawerAccountSimpleItemWidget> onModelVisibilityChangedListener);

  /**
   * The model's own span size is the full span count; a callback set here takes its place.
   */
  DrawerAccountSimpleItemWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
