/*
 * Lists the chainable setters for the section title model, which binds to
 * DrawerSectionTitleEpoxyModel.Holder rather than to a widget. DrawerSectionTitleEpoxyModel_
 * implements it, and its viewObject setter, like its listener setters, calls onMutation before
 * storing the value.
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

/**
 * The chainable setup of a DrawerSectionTitleEpoxyModel_ model, as Epoxy generates it.
 */
public interface DrawerSectionTitleEpoxyModelBuilder {
  DrawerSectionTitleEpoxyModelBuilder onBind(OnModelBoundListener<DrawerSectionTitleEpoxyModel_, DrawerSectionTitleEpoxyModel.Holder> listener);
  DrawerSectionTitleEpoxyModelBuilder onUnbind(OnModelUnboundListener<DrawerSectionTitleEpoxyModel_, DrawerSectionTitleEpoxyModel.Holder> listener);
  DrawerSectionTitleEpoxyModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<DrawerSectionTitleEpoxyModel_, DrawerSectionTitleEpoxyModel.Holder> listener);
  DrawerSectionTitleEpoxyModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<DrawerSectionTitleEpoxyModel_, DrawerSectionTitleEpoxyModel.Holder> listener);
  /**
   * Unlike the row builders, the content goes in through viewObject, with no click callback; the
   * implementation accepts null and compares the VO by value in equals.
   */
  DrawerSectionTitleEpoxyModelBuilder viewObject(DrawerSectionTitleItemVO viewObject);
  DrawerSectionTitleEpoxyModelBuilder id(long id);
  DrawerSectionTitleEpoxyModelBuilder id(Number... ids);
  DrawerSectionTitleEpoxyModelBuilder id(long key1, long key2);
  DrawerSectionTitleEpoxyModelBuilder id(CharSequence key);
  DrawerSectionTitleEpoxyModelBuilder id(CharSequence key, CharSequence... otherKeys);
  DrawerSectionTitleEpoxyModelBuilder id(CharSequence key1, long id);
  /**
   * The implementing model passes the resource to the base model instead of refusing it, so this
   * model can be backed by a layout file.
   */
  DrawerSectionTitleEpoxyModelBuilder layout(int layoutRes);
  DrawerSectionTitleEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
