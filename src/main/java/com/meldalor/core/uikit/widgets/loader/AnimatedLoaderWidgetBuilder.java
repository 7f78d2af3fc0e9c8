/*
 * Lists the chainable setters of the AnimatedLoaderWidget_ model, each returning the builder so
 * calls can be strung together before the model is added to a controller. viewObject carries the
 * AnimatedLoaderVO the widget shows; the remaining setters come from EpoxyModel.
 */
package com.meldalor.core.uikit.widgets.loader;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Fluent builder of the AnimatedLoaderWidget_ list model (the interface Epoxy generates beside it): the animated loader view object.
 */
public interface AnimatedLoaderWidgetBuilder {
  /**
   * The id overloads combine their arguments into one model id, which Epoxy diffing uses to match
   * models between builds.
   */
  AnimatedLoaderWidgetBuilder id(long id);

  AnimatedLoaderWidgetBuilder id(long id1, long id2);

  AnimatedLoaderWidgetBuilder id(CharSequence key);

  AnimatedLoaderWidgetBuilder id(CharSequence key1, long id1);

  AnimatedLoaderWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  AnimatedLoaderWidgetBuilder id(Number... ids);

  AnimatedLoaderWidgetBuilder viewObject(AnimatedLoaderVO viewObject);

  AnimatedLoaderWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * The four listener setters hook the model's bind, unbind and visibility events.
   */
  AnimatedLoaderWidgetBuilder onBind(OnModelBoundListener<AnimatedLoaderWidget_, AnimatedLoaderWidget> onModelBoundListener);

  AnimatedLoaderWidgetBuilder onUnbind(OnModelUnboundListener<AnimatedLoaderWidget_, AnimatedLoaderWidget> onModelUnboundListener);

  AnimatedLoaderWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<AnimatedLoaderWidget_, AnimatedLoaderWidget> onModelVisibilityStateChangedListener);

  AnimatedLoaderWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<AnimatedLoaderWidget_, AnimatedLoaderWidget> onModelVisibilityChangedListener);
}
