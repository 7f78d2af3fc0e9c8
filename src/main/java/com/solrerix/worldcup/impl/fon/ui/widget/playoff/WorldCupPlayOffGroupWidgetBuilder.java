/*
 * Declares the chained setters that configure the play-off group row's Epoxy model: its id, span
 * size, group data, clock, match click callback, and bind, unbind and visibility callbacks. Every
 * setter returns the builder, so calls can be strung together in one expression.
 */
package com.solrerix.worldcup.impl.fon.ui.widget.playoff;

import com.meldalor.core.clock.api.IClock;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Chained setters for the WorldCupPlayOffGroupWidget_ model; viewObject is required before the model is added.
 */
public interface WorldCupPlayOffGroupWidgetBuilder {

  /**
   * The id overloads all set one model id. Epoxy compares ids between builds to match rows, so
   * each group needs an id distinct from its siblings.
   */
  WorldCupPlayOffGroupWidgetBuilder id(long id);

  WorldCupPlayOffGroupWidgetBuilder id(long id, long id2);

  WorldCupPlayOffGroupWidgetBuilder id(CharSequence key);

  WorldCupPlayOffGroupWidgetBuilder id(CharSequence key, long id);

  WorldCupPlayOffGroupWidgetBuilder id(CharSequence key, CharSequence... keys);

  WorldCupPlayOffGroupWidgetBuilder id(Number... ids);

  WorldCupPlayOffGroupWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  WorldCupPlayOffGroupWidgetBuilder viewObject(WorldCupPlayOffGroupVO viewObject);

  /**
   * The clock the group widget receives, as WorldCupPlayOffPageWidget also hands one through the
   * widget's setClock.
   */
  WorldCupPlayOffGroupWidgetBuilder clock(IClock clock);

  /**
   * Receives the tapped match's view object. Function1 returning Unit is how Java sees a Kotlin
   * (WorldCupPlayOffEventVO) -> Unit lambda.
   */
  WorldCupPlayOffGroupWidgetBuilder onEventClickListener(Function1<? super WorldCupPlayOffEventVO, Unit> listener);

  /**
   * Typed on both the model and its view, so the listener receives each with its own type.
   */
  WorldCupPlayOffGroupWidgetBuilder onBind(OnModelBoundListener<WorldCupPlayOffGroupWidget_, WorldCupPlayOffGroupWidget> listener);

  WorldCupPlayOffGroupWidgetBuilder onUnbind(OnModelUnboundListener<WorldCupPlayOffGroupWidget_, WorldCupPlayOffGroupWidget> listener);

  WorldCupPlayOffGroupWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<WorldCupPlayOffGroupWidget_, WorldCupPlayOffGroupWidget> listener);

  WorldCupPlayOffGroupWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<WorldCupPlayOffGroupWidget_, WorldCupPlayOffGroupWidget> listener);
}
