package com.solrerix.ui.native_content.widget.user_pages;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * A builder interface to set parameters for models that are generated in Epoxy.
 * These methods cover the built-in methods that are available on EpoxyModels,
 * and the properties of NativeContentSpoilerWidget.
 */
public interface NativeContentSpoilerWidgetBuilder {

  /**
   * Each setter returns the builder so calls can be chained. The id overloads give the model its
   * identity in the controller's list. It can be built from a number, two numbers, a string, a
   * string and a number, several strings, or several numbers.
   */
  NativeContentSpoilerWidgetBuilder id(long id);

  NativeContentSpoilerWidgetBuilder id(long id1, long id2);

  NativeContentSpoilerWidgetBuilder id(CharSequence key);

  NativeContentSpoilerWidgetBuilder id(CharSequence key1, long id2);

  NativeContentSpoilerWidgetBuilder id(CharSequence key1, CharSequence... keys);

  NativeContentSpoilerWidgetBuilder id(Number... ids);

  /**
   * The widget needs this value before the model can be added to a controller.
   */
  NativeContentSpoilerWidgetBuilder viewObject(NativeContentSpoilerVO viewObject);

  NativeContentSpoilerWidgetBuilder nativeContentBuilder(
      INativeContentBuilder nativeContentBuilder);

  /**
   * Register a listener to be called when the model is bound to a view.
   */
  NativeContentSpoilerWidgetBuilder onBind(
      OnModelBoundListener<NativeContentSpoilerWidget_, NativeContentSpoilerWidget> listener);

  /**
   * Register a listener to be called when the model is unbound from a view.
   */
  NativeContentSpoilerWidgetBuilder onUnbind(
      OnModelUnboundListener<NativeContentSpoilerWidget_, NativeContentSpoilerWidget> listener);

  /**
   * Register a listener to be called when the visibility state of the model's view changes.
   */
  NativeContentSpoilerWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NativeContentSpoilerWidget_, NativeContentSpoilerWidget> listener);

  /**
   * Register a listener to be called when the visible part of the model's view changes.
   */
  NativeContentSpoilerWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<NativeContentSpoilerWidget_, NativeContentSpoilerWidget> listener);

  /**
   * Set an override callback for the span size that this model would like to return when used with a
   * GridLayoutManager.
   */
  NativeContentSpoilerWidgetBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
