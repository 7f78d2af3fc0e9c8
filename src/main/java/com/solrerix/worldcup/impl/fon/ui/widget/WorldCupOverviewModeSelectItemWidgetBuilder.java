/*
 * Lists the chained setters of the Epoxy model for a single entry of the overview's mode selector.
 * Each setter returns the same builder type, so calls can be strung together before the model is
 * added to a controller.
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
 * Chained setters for the WorldCupOverviewModeSelectItemWidget_ model; viewObject is required before the model is added.
 */
public interface WorldCupOverviewModeSelectItemWidgetBuilder {

  /**
   * Epoxy matches models across rebuilds by this id, so entries in one list need distinct ids.
   * Each overload folds its keys into one long id.
   */
  WorldCupOverviewModeSelectItemWidgetBuilder id(long id);

  WorldCupOverviewModeSelectItemWidgetBuilder id(long id, long id2);

  WorldCupOverviewModeSelectItemWidgetBuilder id(CharSequence key);

  WorldCupOverviewModeSelectItemWidgetBuilder id(CharSequence key, long id);

  WorldCupOverviewModeSelectItemWidgetBuilder id(CharSequence key, CharSequence... keys);

  WorldCupOverviewModeSelectItemWidgetBuilder id(Number... ids);

  /**
   * Consulted only under a grid layout, to choose how many spans this entry fills.
   */
  WorldCupOverviewModeSelectItemWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  WorldCupOverviewModeSelectItemWidgetBuilder viewObject(WorldCupOverviewModeSelectItemVO viewObject);

  /**
   * A Kotlin function type as Java sees it: it takes an item view object and returns Unit.
   */
  WorldCupOverviewModeSelectItemWidgetBuilder onItemClickListener(Function1<? super WorldCupOverviewModeSelectItemVO, Unit> onItemClickListener);

  /**
   * Bind and unbind listeners receive both the model and the view it is attached to.
   */
  WorldCupOverviewModeSelectItemWidgetBuilder onBind(OnModelBoundListener<WorldCupOverviewModeSelectItemWidget_, WorldCupOverviewModeSelectItemWidget> listener);

  WorldCupOverviewModeSelectItemWidgetBuilder onUnbind(OnModelUnboundListener<WorldCupOverviewModeSelectItemWidget_, WorldCupOverviewModeSelectItemWidget> listener);

  /**
   * Visibility callbacks fire only while a visibility tracker is attached to the list.
   */
  WorldCupOverviewModeSelectItemWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<WorldCupOverviewModeSelectItemWidget_, WorldCupOverviewModeSelectItemWidget> listener);

  WorldCupOverviewModeSelectItemWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<WorldCupOverviewModeSelectItemWidget_, WorldCupOverviewModeSelectItemWidget> listener);
}
