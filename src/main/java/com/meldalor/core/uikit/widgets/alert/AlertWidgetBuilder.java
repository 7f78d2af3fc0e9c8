/*
 * Declares the fluent setter contract for an alert widget list model, and each call returns the
 * builder so that calls can be chained. The contract sets the model's identity, its view object,
 * its start and end margins, and its click callbacks. It also takes bind, unbind and visibility
 * listeners, which are typed to the AlertWidget_ model and the AlertWidget view. AlertWidget_
 * implements every method by returning itself, so chained calls keep working on one model.
 */
package com.meldalor.core.uikit.widgets.alert;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Creates a new model or edits attributes on existing models in a fluent way, so they can be
 * added to a {@link com.airbnb.epoxy.EpoxyController}.
 */
public interface AlertWidgetBuilder {
  AlertWidgetBuilder id(long id);

  AlertWidgetBuilder id(long id1, long id2);

  AlertWidgetBuilder id(CharSequence key);

  AlertWidgetBuilder id(CharSequence key1, long id1);

  AlertWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  AlertWidgetBuilder id(Number... ids);

  /**
   * In AlertWidget_ this is the one required attribute: passing null throws
   * IllegalArgumentException, and a model that never got it fails in addTo.
   */
  AlertWidgetBuilder viewObject(AlertVO viewObject);

  AlertWidgetBuilder startMargin(int startMargin);

  AlertWidgetBuilder endMargin(int endMargin);

  AlertWidgetBuilder overallWidgetClickListener(Function0<Unit> overallWidgetClickListener);

  AlertWidgetBuilder onButtonClickListener(Function0<Unit> onButtonClickListener);

  AlertWidgetBuilder onIconClickListener(Function0<Unit> onIconClickListener);

  /**
   * Unlike the other click callbacks, this one receives a String argument.
   */
  AlertWidgetBuilder onUrlClickListener(Function1<? super String,Unit> onUrlClickListener);

  AlertWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  AlertWidgetBuilder onBind(OnModelBoundListener<AlertWidget_, AlertWidget> onModelBoundListener);

  AlertWidgetBuilder onUnbind(OnModelUnboundListener<AlertWidget_, AlertWidget> onModelUnboundListener);

  AlertWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<AlertWidget_, AlertWidget> onModelVisibilityStateChangedListener);

  AlertWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<AlertWidget_, AlertWidget> onModelVisibilityChangedListener);
}
