/*
 * Lists the setters of the filter row's Epoxy model: its lifecycle hooks, the row's view object
 * and item listener, the id overloads and the span override. Each setter returns the builder so
 * calls chain.
 */
package com.solrerix.worldcup.impl.fon.ui.widget;

import android.view.ViewGroup;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import java.util.BitSet;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Chained setters for the WorldCupOverviewFilterWidget_ model, written in the shape Epoxy generates. */
public interface WorldCupOverviewFilterWidgetBuilder {
  /**
   * Runs each time the model is bound to a row view.
   */
  WorldCupOverviewFilterWidgetBuilder onBind(OnModelBoundListener<WorldCupOverviewFilterWidget_, WorldCupOverviewFilterWidget> listener);

  WorldCupOverviewFilterWidgetBuilder onUnbind(OnModelUnboundListener<WorldCupOverviewFilterWidget_, WorldCupOverviewFilterWidget> listener);

  /**
   * This hook and onVisibilityChanged fire only while Epoxy's visibility tracker is attached.
   */
  WorldCupOverviewFilterWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<WorldCupOverviewFilterWidget_, WorldCupOverviewFilterWidget> listener);

  WorldCupOverviewFilterWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<WorldCupOverviewFilterWidget_, WorldCupOverviewFilterWidget> listener);

  /**
   * Its items become chips; entries that are not chip items add none.
   */
  WorldCupOverviewFilterWidgetBuilder viewObject(WorldCupOverviewFilterVO viewObject);

  /**
   * Receives the chip item the user tapped, the same shape that filterSelectionListener builds.
   */
  WorldCupOverviewFilterWidgetBuilder onItemSelectedListener(Function1<? super WorldCupOverviewFilterItemVO, Unit> onItemSelectedListener);

  WorldCupOverviewFilterWidgetBuilder id(long id);

  WorldCupOverviewFilterWidgetBuilder id(Number... ids);

  /**
   * Both numbers go into the one long id.
   */
  WorldCupOverviewFilterWidgetBuilder id(long key1, long key2);

  WorldCupOverviewFilterWidgetBuilder id(CharSequence key);

  /**
   * The strings are hashed into the long id.
   */
  WorldCupOverviewFilterWidgetBuilder id(CharSequence key1, CharSequence... otherKeys);

  WorldCupOverviewFilterWidgetBuilder id(CharSequence key, long id);

  WorldCupOverviewFilterWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
