/*
 * Fluent setter contract for the quote widget's Epoxy model: six id overloads, four lifecycle and
 * visibility listeners, a span override, and the view object, padding and content builder values.
 * Each method returns the builder, so calls chain in any order.
 */
package com.solrerix.ui.native_content.widget.user_pages;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * The listener types are bound to NativeContentQuoteWidget_ and NativeContentQuoteWidget, so an
 * implementation is tied to that model and view pair.
 */
public interface NativeContentQuoteWidgetBuilder {
  NativeContentQuoteWidgetBuilder id(CharSequence key);

  NativeContentQuoteWidgetBuilder id(CharSequence key1, CharSequence... keys);

  NativeContentQuoteWidgetBuilder id(CharSequence key, long id);

  NativeContentQuoteWidgetBuilder id(long id);

  NativeContentQuoteWidgetBuilder id(long id1, long id2);

  /**
   * Each number given counts toward the one id the item gets.
   */
  NativeContentQuoteWidgetBuilder id(Number... _epoxyIdHashCodes);

  NativeContentQuoteWidgetBuilder onBind(OnModelBoundListener<NativeContentQuoteWidget_, NativeContentQuoteWidget> listener);

  NativeContentQuoteWidgetBuilder onUnbind(OnModelUnboundListener<NativeContentQuoteWidget_, NativeContentQuoteWidget> listener);

  NativeContentQuoteWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<NativeContentQuoteWidget_, NativeContentQuoteWidget> listener);

  NativeContentQuoteWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<NativeContentQuoteWidget_, NativeContentQuoteWidget> listener);

  NativeContentQuoteWidgetBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * Holds the quote data the bound view shows.
   */
  NativeContentQuoteWidgetBuilder viewObject(NativeContentQuoteVO viewObject);

  /**
   * The padding is a plain int with no unit or range fixed here.
   */
  NativeContentQuoteWidgetBuilder horizontalPadding(int horizontalPadding);

  NativeContentQuoteWidgetBuilder nativeContentBuilder(INativeContentBuilder nativeContentBuilder);
}
