/*
 * Lists the chainable setters of the ProblemStateWidget_ model, each returning the builder.
 * viewObject sets the ProblemStateVO the widget shows, and onButtonClickListener the callback its
 * action button runs; the id, span and listener setters come from EpoxyModel.
 */
package com.meldalor.core.uikit.widgets.problemstate;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Fluent builder of the ProblemStateWidget_ list model (the interface Epoxy generates beside it): the problem state and its button callback.
 */
public interface ProblemStateWidgetBuilder {
  /**
   * String keys in the other overloads are hashed into the same kind of long id.
   */
  ProblemStateWidgetBuilder id(long id);

  ProblemStateWidgetBuilder id(long id1, long id2);

  ProblemStateWidgetBuilder id(CharSequence key);

  ProblemStateWidgetBuilder id(CharSequence key1, long id1);

  ProblemStateWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  ProblemStateWidgetBuilder id(Number... ids);

  ProblemStateWidgetBuilder viewObject(ProblemStateVO viewObject);

  /**
   * Function1 with Unit is how a Kotlin (ProblemStateVO) -> Unit lambda appears in Java;
   * ProblemStateWidget calls it with its current view object on a press and skips it while none is
   * set.
   */
  ProblemStateWidgetBuilder onButtonClickListener(Function1<? super ProblemStateVO, Unit> onButtonClickListener);

  ProblemStateWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  ProblemStateWidgetBuilder onBind(OnModelBoundListener<ProblemStateWidget_, ProblemStateWidget> onModelBoundListener);

  ProblemStateWidgetBuilder onUnbind(OnModelUnboundListener<ProblemStateWidget_, ProblemStateWidget> onModelUnboundListener);

  ProblemStateWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ProblemStateWidget_, ProblemStateWidget> onModelVisibilityStateChangedListener);

  ProblemStateWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<ProblemStateWidget_, ProblemStateWidget> onModelVisibilityChangedListener);
}
