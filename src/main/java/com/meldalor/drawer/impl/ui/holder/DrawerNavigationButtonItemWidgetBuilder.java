/*
 * Lists the chainable setters of the navigation button row model: listeners typed to
 * DrawerNavigationButtonItemWidget_ and its widget, an integer item width, the VO state and click
 * callback, the id overloads, a layout resource and a span override. Each returns this builder, so
 * the model can be configured in a single expression.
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
 * The chainable setup of a DrawerNavigationButtonItemWidget_ model, as Epoxy generates it.
 */
public interface DrawerNavigationButtonItemWidgetBuilder {
  DrawerNavigationButtonItemWidgetBuilder onBind(OnModelBoundListener<DrawerNavigationButtonItemWidget_, DrawerNavigationButtonItemWidget> listener);
  DrawerNavigationButtonItemWidgetBuilder onUnbind(OnModelUnboundListener<DrawerNavigationButtonItemWidget_, DrawerNavigationButtonItemWidget> listener);
  DrawerNavigationButtonItemWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<DrawerNavigationButtonItemWidget_, DrawerNavigationButtonItemWidget> listener);
  DrawerNavigationButtonItemWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<DrawerNavigationButtonItemWidget_, DrawerNavigationButtonItemWidget> listener);
  /**
   * Unlike the loyalty builder, this one takes an item width; its unit and effect are left to the
   * implementing model.
   */
  DrawerNavigationButtonItemWidgetBuilder itemWidth(int itemWidth);
  DrawerNavigationButtonItemWidgetBuilder acceptState(DrawerNavigationButtonItemVO acceptState);
  DrawerNavigationButtonItemWidgetBuilder onItemClickListener(Function1<? super DrawerNavigationButtonItemVO, Unit> onItemClickListener);
  /**
   * Several key forms, which the base model reduces to one long id.
   */
  DrawerNavigationButtonItemWidgetBuilder id(long id);
  DrawerNavigationButtonItemWidgetBuilder id(Number... ids);
  DrawerNavigationButtonItemWidgetBuilder id(long id1, long id2);
  DrawerNavigationButtonItemWidgetBuilder id(CharSequence key);
  DrawerNavigationButtonItemWidgetBuilder id(CharSequence key1, CharSequence... keys2);
  DrawerNavigationButtonItemWidgetBuilder id(CharSequence key1, long key2);
  /**
   * Declared here, though a model whose view is built in code, as the loyalty model's is, throws
   * from layout.
   */
  DrawerNavigationButtonItemWidgetBuilder layout(int layoutRes);
  DrawerNavigationButtonItemWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback overrideCallback);
}
