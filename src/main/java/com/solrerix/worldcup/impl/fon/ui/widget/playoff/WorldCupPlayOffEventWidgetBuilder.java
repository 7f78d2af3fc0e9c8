/*
 * Chained setters of the Epoxy model for one play-off event. Each returns the builder, and the
 * listener is a Kotlin function type that Java sees as Function1 returning Unit.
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
 * Chained setters for the WorldCupPlayOffEventWidget_ model; viewObject is required before the model is added.
 */
public interface WorldCupPlayOffEventWidgetBuilder {

  /**
   * Epoxy matches models across rebuilds by this id. The overloads fold their keys into one id.
   */
  WorldCupPlayOffEventWidgetBuilder id(long id);

  WorldCupPlayOffEventWidgetBuilder id(long id, long id2);

  WorldCupPlayOffEventWidgetBuilder id(CharSequence key);

  WorldCupPlayOffEventWidgetBuilder id(CharSequence key, long id);

  WorldCupPlayOffEventWidgetBuilder id(CharSequence key, CharSequence... keys);

  WorldCupPlayOffEventWidgetBuilder id(Number... ids);

  WorldCupPlayOffEventWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  WorldCupPlayOffEventWidgetBuilder viewObject(WorldCupPlayOffEventVO viewObject);

  /**
   * The same clock type the overview hands to its play-off widgets.
   */
  WorldCupPlayOffEventWidgetBuilder clock(IClock clock);

  WorldCupPlayOffEventWidgetBuilder onEventClickListener(Function1<? super WorldCupPlayOffEventVO, Unit> listener);

  /**
   * Bind and unbind listeners receive both the model and the view it is attached to.
   */
  WorldCupPlayOffEventWidgetBuilder onBind(OnModelBoundListener<WorldCupPlayOffEventWidget_, WorldCupPlayOffEventWidget> listener);

  WorldCupPlayOffEventWidgetBuilder onUnbind(OnModelUnboundListener<WorldCupPlayOffEventWidget_, WorldCupPlayOffEventWidget> listener);

  /**
   * These callbacks fire only while a visibility tracker is attached to the list.
   */
  WorldCupPlayOffEventWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<WorldCupPlayOffEventWidget_, WorldCupPlayOffEventWidget> listener);

  WorldCupPlayOffEventWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<WorldCupPlayOffEventWidget_, WorldCupPlayOffEventWidget> listener);
}
