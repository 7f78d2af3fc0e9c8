/*
 * Chained setters of the Epoxy model for the overview's mode selector as a whole. Each returns the
 * builder, so the calls chain before the model is added.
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
 * Chained setters for the WorldCupOverviewModeSelectWidget_ model; viewObject is required before the model is added.
 */
public interface WorldCupOverviewModeSelectWidgetBuilder {

  /**
   * Epoxy matches models across rebuilds by this id. Each overload reduces its keys to one id.
   */
  WorldCupOverviewModeSelectWidgetBuilder id(long id);

  WorldCupOverviewModeSelectWidgetBuilder id(long id, long id2);

  WorldCupOverviewModeSelectWidgetBuilder id(CharSequence key);

  WorldCupOverviewModeSelectWidgetBuilder id(CharSequence key, long id);

  WorldCupOverviewModeSelectWidgetBuilder id(CharSequence key, CharSequence... keys);

  WorldCupOverviewModeSelectWidgetBuilder id(Number... ids);

  WorldCupOverviewModeSelectWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * Holds the full list of item view objects the selector shows.
   */
  WorldCupOverviewModeSelectWidgetBuilder viewObject(WorldCupOverviewModeSelectVO viewObject);

  /**
   * Gets an item view object when an item is selected. The overview block routes its own
   * mode-selected listener to the selector widget through this same kind of setter.
   */
  WorldCupOverviewModeSelectWidgetBuilder onItemSelectedListener(Function1<? super WorldCupOverviewModeSelectItemVO, Unit> onItemSelectedListener);

  WorldCupOverviewModeSelectWidgetBuilder onBind(OnModelBoundListener<WorldCupOverviewModeSelectWidget_, WorldCupOverviewModeSelectWidget> listener);

  WorldCupOverviewModeSelectWidgetBuilder onUnbind(OnModelUnboundListener<WorldCupOverviewModeSelectWidget_, WorldCupOverviewModeSelectWidget> listener);

  /**
   * Visibility callbacks need a visibility tracker attached to the list before they fire.
   */
  WorldCupOverviewModeSelectWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<WorldCupOverviewModeSelectWidget_, WorldCupOverviewModeSelectWidget> listener);

  WorldCupOverviewModeSelectWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<WorldCupOverviewModeSelectWidget_, WorldCupOverviewModeSelectWidget> listener);
}
