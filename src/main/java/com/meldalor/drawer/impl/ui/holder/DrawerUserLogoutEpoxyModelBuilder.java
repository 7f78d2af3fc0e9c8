/*
 * Declares the chainable setters of the sign-out row's generated Epoxy model: each call sets one
 * property and returns the builder type, so the row can be configured in a single expression
 * before it is added to a controller.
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
import kotlin.jvm.functions.Function0;

/**
 * The chainable setup of a DrawerUserLogoutEpoxyModel_ model, as Epoxy generates it.
 */
public interface DrawerUserLogoutEpoxyModelBuilder {
  /**
   * The bind, unbind and visibility listeners receive the generated model together with its
   * Holder.
   */
  DrawerUserLogoutEpoxyModelBuilder onBind(OnModelBoundListener<DrawerUserLogoutEpoxyModel_, DrawerUserLogoutEpoxyModel.Holder> listener);
  DrawerUserLogoutEpoxyModelBuilder onUnbind(OnModelUnboundListener<DrawerUserLogoutEpoxyModel_, DrawerUserLogoutEpoxyModel.Holder> listener);
  DrawerUserLogoutEpoxyModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<DrawerUserLogoutEpoxyModel_, DrawerUserLogoutEpoxyModel.Holder> listener);
  DrawerUserLogoutEpoxyModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<DrawerUserLogoutEpoxyModel_, DrawerUserLogoutEpoxyModel.Holder> listener);
  DrawerUserLogoutEpoxyModelBuilder viewObject(DrawerUserLogoutVO viewObject);
  /**
   * A Kotlin no-argument function returning Unit, so the tap passes no data along.
   */
  DrawerUserLogoutEpoxyModelBuilder onLogoutClickListener(Function0<Unit> onLogoutClickListener);
  /**
   * Epoxy diffs rows by id, so each of these overloads must yield an id distinct from the other
   * models of the same build.
   */
  DrawerUserLogoutEpoxyModelBuilder id(long id);
  DrawerUserLogoutEpoxyModelBuilder id(Number... ids);
  DrawerUserLogoutEpoxyModelBuilder id(long key1, long key2);
  DrawerUserLogoutEpoxyModelBuilder id(CharSequence key);
  DrawerUserLogoutEpoxyModelBuilder id(CharSequence key, CharSequence... otherKeys);
  DrawerUserLogoutEpoxyModelBuilder id(CharSequence key1, long id);
  DrawerUserLogoutEpoxyModelBuilder layout(int layoutRes);
  DrawerUserLogoutEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
