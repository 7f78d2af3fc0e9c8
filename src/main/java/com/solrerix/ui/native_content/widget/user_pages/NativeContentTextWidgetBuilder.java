/*
 * A chained setter interface for the text widget's Epoxy model. Each method sets one property, id,
 * listener or span callback and returns the builder, so calls can be chained. The listener methods
 * are typed to NativeContentTextWidget_ and NativeContentTextWidget, which ties the builder to
 * that model and view pair.
 */
package com.solrerix.ui.native_content.widget.user_pages;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface NativeContentTextWidgetBuilder {
  /**
   * The callback receives a String for the clicked link and returns kotlin Unit, which allows a
   * Kotlin lambda to be passed directly.
   */
  NativeContentTextWidgetBuilder onLinkClickListener(Function1<? super String, Unit> onLinkClickListener);

  NativeContentTextWidgetBuilder viewObject(NativeContentTextVO viewObject);

  NativeContentTextWidgetBuilder horizontalPadding(int horizontalPadding);

  /**
   * The id overloads accept a single key or combine several strings or numbers into one model id.
   */
  NativeContentTextWidgetBuilder id(CharSequence key);

  NativeContentTextWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  NativeContentTextWidgetBuilder id(CharSequence key, long secondaryKey);

  NativeContentTextWidgetBuilder id(long id);

  NativeContentTextWidgetBuilder id(long id1, long id2);

  NativeContentTextWidgetBuilder id(Number... ids);

  NativeContentTextWidgetBuilder onBind(
      OnModelBoundListener<NativeContentTextWidget_, NativeContentTextWidget> onBind);

  NativeContentTextWidgetBuilder onUnbind(
      OnModelUnboundListener<NativeContentTextWidget_, NativeContentTextWidget> onUnbind);

  NativeContentTextWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<NativeContentTextWidget_, NativeContentTextWidget> onVisibilityChanged);

  NativeContentTextWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NativeContentTextWidget_, NativeContentTextWidget> onVisibilityStateChanged);

  NativeContentTextWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
