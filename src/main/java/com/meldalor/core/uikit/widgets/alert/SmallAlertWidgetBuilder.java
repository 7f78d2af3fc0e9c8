/*
 * Declares the fluent contract for a smaller alert list model, and each call returns the builder
 * so that calls chain. It covers the model's identity overloads, its SmallAlertVO view object, and
 * a single no-argument click callback. It also takes a span size override and bind, unbind and
 * visibility listeners, which are typed to SmallAlertWidget_ and SmallAlertWidget. Compared with
 * AlertWidgetBuilder, it has no margins and only one click callback.
 */
package com.meldalor.core.uikit.widgets.alert;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Creates a new model or edits attributes on existing models in a fluent way, so they can be
 * added to a {@link com.airbnb.epoxy.EpoxyController}.
 */
public interface SmallAlertWidgetBuilder {
  SmallAlertWidgetBuilder id(long id);

  SmallAlertWidgetBuilder id(long id1, long id2);

  SmallAlertWidgetBuilder id(CharSequence key);

  SmallAlertWidgetBuilder id(CharSequence key1, long id1);

  SmallAlertWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  SmallAlertWidgetBuilder id(Number... ids);

  /**
   * Takes a SmallAlertVO, which is a different type from the AlertVO used by AlertWidgetBuilder.
   */
  SmallAlertWidgetBuilder viewObject(SmallAlertVO viewObject);

  /**
   * This is the only click callback in the contract, and it receives no argument.
   */
  SmallAlertWidgetBuilder onClickListener(Function0<Unit> onClickListener);

  SmallAlertWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  SmallAlertWidgetBuilder onBind(OnModelBoundListener<SmallAlertWidget_, SmallAlertWidget> onModelBoundListener);

  SmallAlertWidgetBuilder onUnbind(OnModelUnboundListener<SmallAlertWidget_, SmallAlertWidget> onModelUnboundListener);

  SmallAlertWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SmallAlertWidget_, SmallAlertWidget> onModelVisibilityStateChangedListener);

  SmallAlertWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SmallAlertWidget_, SmallAlertWidget> onModelVisibilityChangedListener);
}
