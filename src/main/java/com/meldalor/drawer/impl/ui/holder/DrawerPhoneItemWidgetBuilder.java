/*
 * Declares the chainable setters for a phone-item row model: two optional click callbacks that
 * each receive the row's DrawerPhoneItemVO, the view object, several id overloads, bound, unbound
 * and visibility listeners, and a span-size override. Each method returns the builder so calls can
 * be chained in one expression.
 */
package com.meldalor.drawer.impl.ui.holder;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface DrawerPhoneItemWidgetBuilder {

  DrawerPhoneItemWidgetBuilder onAlertClickListener(
          Function1<? super DrawerPhoneItemVO, Unit> onAlertClickListener
  );

  DrawerPhoneItemWidgetBuilder onItemClickListener(
          Function1<? super DrawerPhoneItemVO, Unit> onItemClickListener
  );

  /**
   * Supplies the DrawerPhoneItemVO that both click callbacks receive.
   */
  DrawerPhoneItemWidgetBuilder viewObject(DrawerPhoneItemVO viewObject);

  /**
   * The overloads build the row's id from a number, two numbers, text, or text mixed with more
   * keys.
   */
  DrawerPhoneItemWidgetBuilder id(long id);

  DrawerPhoneItemWidgetBuilder id(long id1, long id2);

  DrawerPhoneItemWidgetBuilder id(CharSequence id);

  DrawerPhoneItemWidgetBuilder id(CharSequence id1, CharSequence... id2);

  DrawerPhoneItemWidgetBuilder id(CharSequence id1, long id2);

  DrawerPhoneItemWidgetBuilder id(Number... ids);

  DrawerPhoneItemWidgetBuilder onBind(
          OnModelBoundListener<DrawerPhoneItemWidget_, DrawerPhoneItemWidget> onModelBoundListener);

  DrawerPhoneItemWidgetBuilder onUnbind(
          OnModelUnboundListener<DrawerPhoneItemWidget_, DrawerPhoneItemWidget> onModelUnboundListener);

  DrawerPhoneItemWidgetBuilder onVisibilityStateChanged(
          OnModelVisibilityStateChangedListener<DrawerPhoneItemWidget_, DrawerPhoneItemWidget> onModelVisibilityStateChangedListener);

  DrawerPhoneItemWidgetBuilder onVisibilityChanged(
          OnModelVisibilityChangedListener<DrawerPhoneItemWidget_, DrawerPhoneItemWidget> onModelVisibilityChangedListener);

  /**
   * Lets the caller choose how many grid columns the row spans.
   */
  DrawerPhoneItemWidgetBuilder spanSizeOverride(
          EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
