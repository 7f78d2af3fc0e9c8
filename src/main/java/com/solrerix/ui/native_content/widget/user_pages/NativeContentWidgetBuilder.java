/*
 * A builder interface of chainable setters for a NativeContentWidget_ model. It covers identity, a
 * NativeContentVO view object, an INativeContentBuilder, a span-size override, and bind, unbind
 * and visibility listeners, and every method returns the builder so calls can be chained.
 */
package com.solrerix.ui.native_content.widget.user_pages;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface NativeContentWidgetBuilder {
  /**
   * These id overloads give the model its identity, which Epoxy uses to match models between
   * builds.
   */
  NativeContentWidgetBuilder id(long id);

  NativeContentWidgetBuilder id(long id1, long id2);

  NativeContentWidgetBuilder id(CharSequence key);

  NativeContentWidgetBuilder id(CharSequence key1, CharSequence... keys);

  NativeContentWidgetBuilder id(CharSequence key, long id);

  NativeContentWidgetBuilder id(Number... ids);

  NativeContentWidgetBuilder viewObject(NativeContentVO viewObject);

  NativeContentWidgetBuilder nativeContentBuilder(
      INativeContentBuilder nativeContentBuilder);

  NativeContentWidgetBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * The listener types are tied to NativeContentWidget_ and NativeContentWidget, so callbacks
   * receive that model and its view.
   */
  NativeContentWidgetBuilder onBind(
      OnModelBoundListener<NativeContentWidget_, NativeContentWidget> listener);

  NativeContentWidgetBuilder onUnbind(
      OnModelUnboundListener<NativeContentWidget_, NativeContentWidget> listener);

  NativeContentWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<NativeContentWidget_, NativeContentWidget> listener);

  NativeContentWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NativeContentWidget_, NativeContentWidget> listener);
}
