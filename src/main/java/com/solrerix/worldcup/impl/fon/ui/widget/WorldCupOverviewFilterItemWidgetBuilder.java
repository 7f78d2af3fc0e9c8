/*
 * Lists the setters of the filter chip's Epoxy model: the chip's view object, its tap listener,
 * Epoxy's id and span setters, and its lifecycle hooks. Each setter returns the builder so calls
 * chain.
 */
package com.solrerix.worldcup.impl.fon.ui.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Chained setters for the WorldCupOverviewFilterItemWidget_ model; viewObject is required before the model is added.
 */
public interface WorldCupOverviewFilterItemWidgetBuilder {

  /**
   * Each id overload fills the same long id that Epoxy diffs by; no two models in one build may
   * share it.
   */
  WorldCupOverviewFilterItemWidgetBuilder id(long id);

  WorldCupOverviewFilterItemWidgetBuilder id(long id, long id2);

  WorldCupOverviewFilterItemWidgetBuilder id(CharSequence key);

  WorldCupOverviewFilterItemWidgetBuilder id(CharSequence key, long id);

  WorldCupOverviewFilterItemWidgetBuilder id(CharSequence key, CharSequence... keys);

  WorldCupOverviewFilterItemWidgetBuilder id(Number... ids);

  /**
   * How many grid spans the chip takes.
   */
  WorldCupOverviewFilterItemWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * Carries the chip's title, selected flag and filter type.
   */
  WorldCupOverviewFilterItemWidgetBuilder viewObject(WorldCupOverviewFilterItemVO viewObject);

  /**
   * Receives the chip's view object on tap, ready for selectFilter.
   */
  WorldCupOverviewFilterItemWidgetBuilder onItemClickListener(Function1<? super WorldCupOverviewFilterItemVO, Unit> onItemClickListener);

  WorldCupOverviewFilterItemWidgetBuilder onBind(OnModelBoundListener<WorldCupOverviewFilterItemWidget_, WorldCupOverviewFilterItemWidget> listener);

  WorldCupOverviewFilterItemWidgetBuilder onUnbind(OnModelUnboundListener<WorldCupOverviewFilterItemWidget_, WorldCupOverviewFilterItemWidget> listener);

  /**
   * Runs only while Epoxy's visibility tracker watches the list, as does onVisibilityChanged
   * below.
   */
  WorldCupOverviewFilterItemWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<WorldCupOverviewFilterItemWidget_, WorldCupOverviewFilterItemWidget> listener);

  WorldCupOverviewFilterItemWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<WorldCupOverviewFilterItemWidget_, WorldCupOverviewFilterItemWidget> listener);
}
