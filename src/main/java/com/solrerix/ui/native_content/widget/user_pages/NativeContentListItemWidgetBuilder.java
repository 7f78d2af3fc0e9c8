/*
 * Declares the chained setters for a NativeContentListItemWidget_ model: ids, bind, unbind and
 * visibility listeners, a view object, a content builder, horizontal padding and a span size
 * override. Each method returns the builder, so one expression can configure the whole model.
 */
package com.solrerix.ui.native_content.widget.user_pages;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Builder interface for {@link NativeContentListItemWidget_} models.
 */
public interface NativeContentListItemWidgetBuilder {
  /**
   * These id overloads accept longs, strings or mixed keys to identify the model, and each returns
   * the builder for chaining.
   */
  NativeContentListItemWidgetBuilder id(long id);

  NativeContentListItemWidgetBuilder id(long id1, long id2);

  NativeContentListItemWidgetBuilder id(CharSequence key);

  NativeContentListItemWidgetBuilder id(CharSequence key, long id);

  NativeContentListItemWidgetBuilder id(CharSequence id, CharSequence... idSuffixes);

  NativeContentListItemWidgetBuilder id(Number... arg);

  /**
   * These listener setters take callbacks typed to this model and NativeContentListItemWidget
   * views.
   */
  NativeContentListItemWidgetBuilder onBind(
      OnModelBoundListener<NativeContentListItemWidget_, NativeContentListItemWidget> listener);

  NativeContentListItemWidgetBuilder onUnbind(
      OnModelUnboundListener<NativeContentListItemWidget_, NativeContentListItemWidget> listener);

  NativeContentListItemWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NativeContentListItemWidget_, NativeContentListItemWidget> listener);

  NativeContentListItemWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<NativeContentListItemWidget_, NativeContentListItemWidget> listener);

  NativeContentListItemWidgetBuilder viewObject(NativeContentListItemVO viewObject);

  NativeContentListItemWidgetBuilder nativeContentBuilder(INativeContentBuilder nativeContentBuilder);

  NativeContentListItemWidgetBuilder horizontalPadding(int horizontalPadding);

  NativeContentListItemWidgetBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
