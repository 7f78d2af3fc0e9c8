/*
 * Lists the setters of the outcomes and events header's Epoxy model: the header's view object, its
 * three tap listeners, and Epoxy's usual id, span and lifecycle hooks. Each setter returns the
 * builder for chaining.
 */
package com.solrerix.worldcup.impl.fon.ui.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.solrerix.worldcup.impl.fon.ui.data.TableType;
import com.meldalor.core.sportbook.api.event.CompositeMarketID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Chained setters for the WorldCupOutcomesAndEventsHeaderWidget_ model; viewObject is required before the model is added.
 */
public interface WorldCupOutcomesAndEventsHeaderWidgetBuilder {

  /**
   * The id overloads all set the one long id that Epoxy matches models by; keys and numbers are
   * hashed into it.
   */
  WorldCupOutcomesAndEventsHeaderWidgetBuilder id(long id);

  WorldCupOutcomesAndEventsHeaderWidgetBuilder id(long id, long id2);

  WorldCupOutcomesAndEventsHeaderWidgetBuilder id(CharSequence key);

  WorldCupOutcomesAndEventsHeaderWidgetBuilder id(CharSequence key, long id);

  WorldCupOutcomesAndEventsHeaderWidgetBuilder id(CharSequence key, CharSequence... keys);

  WorldCupOutcomesAndEventsHeaderWidgetBuilder id(Number... ids);

  /**
   * The span count the header takes in a grid.
   */
  WorldCupOutcomesAndEventsHeaderWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * Carries the table type whose tab shows as selected.
   */
  WorldCupOutcomesAndEventsHeaderWidgetBuilder viewObject(WorldCupOutcomesAndEventsHeaderVO viewObject);

  /**
   * Called with the tapped tab's table type, even for the tab already selected, since the widget's
   * tab click checks nothing.
   */
  WorldCupOutcomesAndEventsHeaderWidgetBuilder onTableTypeChangedListener(Function1<? super TableType, Unit> onTableTypeChangedListener);

  /**
   * WorldCupOutcomesAndEventsHeaderWidget's matching setter has an empty body, so the widget never
   * calls this listener or the filter one.
   */
  WorldCupOutcomesAndEventsHeaderWidgetBuilder onMarketClickListener(Function1<? super CompositeMarketID, Unit> onMarketClickListener);

  /**
   * Takes any filter object, without a typed item.
   */
  WorldCupOutcomesAndEventsHeaderWidgetBuilder onFilterClickListener(Function1<Object, Unit> onFilterClickListener);

  WorldCupOutcomesAndEventsHeaderWidgetBuilder onBind(OnModelBoundListener<WorldCupOutcomesAndEventsHeaderWidget_, WorldCupOutcomesAndEventsHeaderWidget> listener);

  WorldCupOutcomesAndEventsHeaderWidgetBuilder onUnbind(OnModelUnboundListener<WorldCupOutcomesAndEventsHeaderWidget_, WorldCupOutcomesAndEventsHeaderWidget> listener);

  WorldCupOutcomesAndEventsHeaderWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<WorldCupOutcomesAndEventsHeaderWidget_, WorldCupOutcomesAndEventsHeaderWidget> listener);

  WorldCupOutcomesAndEventsHeaderWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<WorldCupOutcomesAndEventsHeaderWidget_, WorldCupOutcomesAndEventsHeaderWidget> listener);
}
