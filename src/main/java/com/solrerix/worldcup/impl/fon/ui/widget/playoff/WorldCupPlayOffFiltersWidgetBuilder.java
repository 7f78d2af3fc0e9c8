/*
 * Builder for the Epoxy model of the play-off chip list. The list's widget hands its inner
 * recycler view once to the onRecyclerViewInitialized listener, and it sends chip taps to
 * onFilterClickListener.
 */
package com.solrerix.worldcup.impl.fon.ui.widget.playoff;

import android.view.ViewGroup;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewFilterItemVO;
import com.meldalor.core.commons.ui.widget.epoxy.CustomEpoxyRecyclerView;
import java.util.BitSet;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Chained setters for the WorldCupPlayOffFiltersWidget_ model, written in the shape Epoxy generates. */
public interface WorldCupPlayOffFiltersWidgetBuilder {
  WorldCupPlayOffFiltersWidgetBuilder onBind(OnModelBoundListener<WorldCupPlayOffFiltersWidget_, WorldCupPlayOffFiltersWidget> listener);

  WorldCupPlayOffFiltersWidgetBuilder onUnbind(OnModelUnboundListener<WorldCupPlayOffFiltersWidget_, WorldCupPlayOffFiltersWidget> listener);

  WorldCupPlayOffFiltersWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<WorldCupPlayOffFiltersWidget_, WorldCupPlayOffFiltersWidget> listener);

  WorldCupPlayOffFiltersWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<WorldCupPlayOffFiltersWidget_, WorldCupPlayOffFiltersWidget> listener);

  /**
   * Gets the widget's CustomEpoxyRecyclerView at most once per widget instance. The handover
   * happens on the first afterPropsSet made while a listener is set.
   */
  WorldCupPlayOffFiltersWidgetBuilder onRecyclerViewInitialized(Function1<? super CustomEpoxyRecyclerView, Unit> onRecyclerViewInitialized);

  /**
   * Used by every filter chip model the list builds, through a wrapper that reads the field at
   * click time.
   */
  WorldCupPlayOffFiltersWidgetBuilder onFilterClickListener(Function1<? super WorldCupOverviewFilterItemVO, Unit> onFilterClickListener);

  /**
   * Epoxy matches the list across rebuilds by this id. The overloads fold their keys into one.
   */
  WorldCupPlayOffFiltersWidgetBuilder id(long id);

  WorldCupPlayOffFiltersWidgetBuilder id(Number... ids);

  WorldCupPlayOffFiltersWidgetBuilder id(long key1, long key2);

  WorldCupPlayOffFiltersWidgetBuilder id(CharSequence key);

  WorldCupPlayOffFiltersWidgetBuilder id(CharSequence key1, CharSequence... otherKeys);

  WorldCupPlayOffFiltersWidgetBuilder id(CharSequence key, long id);

  /**
   * Lets a grid layout choose how many spans the whole list takes.
   */
  WorldCupPlayOffFiltersWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
