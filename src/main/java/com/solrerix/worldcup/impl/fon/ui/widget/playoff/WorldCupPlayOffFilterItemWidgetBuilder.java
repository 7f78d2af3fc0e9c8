/*
 * Chained setters of the Epoxy model for one play-off filter chip. The chip takes the overview's
 * filter item view object rather than a play-off type of its own.
 */
package com.solrerix.worldcup.impl.fon.ui.widget.playoff;

import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewFilterItemVO;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Chained setters for the WorldCupPlayOffFilterItemWidget_ model; viewObject is required before the model is added.
 */
public interface WorldCupPlayOffFilterItemWidgetBuilder {

  /**
   * Epoxy matches models across rebuilds by this id. The overloads reduce one or more keys to it.
   */
  WorldCupPlayOffFilterItemWidgetBuilder id(long id);

  WorldCupPlayOffFilterItemWidgetBuilder id(long id, long id2);

  WorldCupPlayOffFilterItemWidgetBuilder id(CharSequence key);

  WorldCupPlayOffFilterItemWidgetBuilder id(CharSequence key, long id);

  WorldCupPlayOffFilterItemWidgetBuilder id(CharSequence key, CharSequence... keys);

  WorldCupPlayOffFilterItemWidgetBuilder id(Number... ids);

  /**
   * Used only under grid layouts, to pick how many spans this chip fills.
   */
  WorldCupPlayOffFilterItemWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  WorldCupPlayOffFilterItemWidgetBuilder viewObject(WorldCupOverviewFilterItemVO viewObject);

  /**
   * Called with a filter item view object. From Java this is a Function1 whose return value is
   * Unit.
   */
  WorldCupPlayOffFilterItemWidgetBuilder onItemClickListener(Function1<? super WorldCupOverviewFilterItemVO, Unit> onItemClickListener);

  /**
   * Bind and unbind listeners receive the model together with its view.
   */
  WorldCupPlayOffFilterItemWidgetBuilder onBind(OnModelBoundListener<WorldCupPlayOffFilterItemWidget_, WorldCupPlayOffFilterItemWidget> listener);

  WorldCupPlayOffFilterItemWidgetBuilder onUnbind(OnModelUnboundListener<WorldCupPlayOffFilterItemWidget_, WorldCupPlayOffFilterItemWidget> listener);

  /**
   * Fires only while a visibility tracker watches the list.
   */
  WorldCupPlayOffFilterItemWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<WorldCupPlayOffFilterItemWidget_, WorldCupPlayOffFilterItemWidget> listener);

  WorldCupPlayOffFilterItemWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<WorldCupPlayOffFilterItemWidget_, WorldCupPlayOffFilterItemWidget> listener);
}
