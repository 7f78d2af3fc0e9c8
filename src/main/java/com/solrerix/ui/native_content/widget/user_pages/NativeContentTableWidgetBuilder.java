/*
 * Declares the chainable setters used to configure a NativeContentTableWidget_ list model:
 * lifecycle and visibility listeners, a span-size override, id overloads, and the view object,
 * horizontal padding and content builder values. Each method returns the builder so calls can be
 * chained in one expression.
 */
package com.solrerix.ui.native_content.widget.user_pages;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface NativeContentTableWidgetBuilder {
  NativeContentTableWidgetBuilder onBind(
       OnModelBoundListener<NativeContentTableWidget_, NativeContentTableWidget> listener);

  NativeContentTableWidgetBuilder onUnbind(
      OnModelUnboundListener<NativeContentTableWidget_, NativeContentTableWidget> listener);

  NativeContentTableWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NativeContentTableWidget_, NativeContentTableWidget> listener);

  NativeContentTableWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<NativeContentTableWidget_, NativeContentTableWidget> listener);

  NativeContentTableWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * The id overloads key the model from a single long, two longs, several numbers, a string, or a
   * string with a second long or further strings.
   */
  NativeContentTableWidgetBuilder id(CharSequence key);

  NativeContentTableWidgetBuilder id(CharSequence key, long secondaryKey);

  NativeContentTableWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  NativeContentTableWidgetBuilder id(Number... ids);

  NativeContentTableWidgetBuilder id(long id);

  NativeContentTableWidgetBuilder id(long id1, long id2);

  /**
   * Takes a NativeContentTableVO, the table-level object, not the row object that
   * NativeContentTableRowWidget_ uses.
   */
  NativeContentTableWidgetBuilder viewObject(NativeContentTableVO viewObject);

  /**
   * Takes a plain int; nothing in these setters limits its range.
   */
  NativeContentTableWidgetBuilder horizontalPadding(int horizontalPadding);

  NativeContentTableWidgetBuilder nativeContentBuilder(
      INativeContentBuilder nativeContentBuilder);
}
