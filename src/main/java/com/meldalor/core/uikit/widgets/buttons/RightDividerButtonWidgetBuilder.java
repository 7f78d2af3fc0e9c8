/*
 * Every setter returns the builder, so the id, the RightDividerButtonVO, a span size callback and
 * the bind, unbind and visibility listeners can be set in one chained expression. It declares no
 * click callback setter. The listeners are typed with RightDividerButtonWidget_ as the model and
 * RightDividerButtonWidget as the view.
 */
package com.meldalor.core.uikit.widgets.buttons;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Fluent builder of the RightDividerButtonWidget_ list model (the interface Epoxy generates beside it): the button view object.
 */
public interface RightDividerButtonWidgetBuilder {
  RightDividerButtonWidgetBuilder id(long id);

  RightDividerButtonWidgetBuilder id(long id1, long id2);

  RightDividerButtonWidgetBuilder id(CharSequence key);

  /**
   * Its parameters are named key1 and id1, but it takes the same string key and number as the
   * other two-part overload.
   */
  RightDividerButtonWidgetBuilder id(CharSequence key1, long id1);

  RightDividerButtonWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  RightDividerButtonWidgetBuilder id(Number... ids);

  /**
   * The only setter for the row's content; the rest set identity, span or listeners.
   */
  RightDividerButtonWidgetBuilder viewObject(RightDividerButtonVO viewObject);

  RightDividerButtonWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * Listener setters take the model and view types, so a handler can reach both the model that was
   * bound and its button view.
   */
  RightDividerButtonWidgetBuilder onBind(OnModelBoundListener<RightDividerButtonWidget_, RightDividerButtonWidget> onModelBoundListener);

  RightDividerButtonWidgetBuilder onUnbind(OnModelUnboundListener<RightDividerButtonWidget_, RightDividerButtonWidget> onModelUnboundListener);

  RightDividerButtonWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<RightDividerButtonWidget_, RightDividerButtonWidget> onModelVisibilityStateChangedListener);

  RightDividerButtonWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<RightDividerButtonWidget_, RightDividerButtonWidget> onModelVisibilityChangedListener);
}
