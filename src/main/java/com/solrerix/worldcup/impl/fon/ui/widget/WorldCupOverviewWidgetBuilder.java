/*
 * Chained setters of the Epoxy model for the overview block. Each returns the builder, and the
 * listener setters take Kotlin function types that Java sees as Function1 returning Unit.
 */
package com.solrerix.worldcup.impl.fon.ui.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.solrerix.worldcup.impl.fon.ui.widget.playoff.WorldCupPlayOffEventVO;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.sportbook.api.quote.domain.Quote;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Chained setters for the WorldCupOverviewWidget_ model; viewObject and clock are required before the model is added.
 */
public interface WorldCupOverviewWidgetBuilder {

  WorldCupOverviewWidgetBuilder id(long id);

  WorldCupOverviewWidgetBuilder id(long id, long id2);

  WorldCupOverviewWidgetBuilder id(CharSequence key);

  WorldCupOverviewWidgetBuilder id(CharSequence key, long id);

  WorldCupOverviewWidgetBuilder id(CharSequence key, CharSequence... keys);

  WorldCupOverviewWidgetBuilder id(Number... ids);

  WorldCupOverviewWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * Its subtype (Schedule, GroupStage or PlayOff) decides what the block's content area shows.
   */
  WorldCupOverviewWidgetBuilder viewObject(WorldCupOverviewVO viewObject);

  /**
   * The block hands this clock to the schedule and play-off children it builds.
   */
  WorldCupOverviewWidgetBuilder clock(IClock clock);

  WorldCupOverviewWidgetBuilder onOverviewModeSelectedListener(Function1<? super WorldCupOverviewModeSelectItemVO, Unit> onOverviewModeSelectedListener);

  /**
   * Receives the whole overview view object when the block's show-all text is tapped.
   */
  WorldCupOverviewWidgetBuilder onExpandButtonClickListener(Function1<? super WorldCupOverviewVO, Unit> onExpandButtonClickListener);

  /**
   * Inside the block, this one listener serves the group-stage chips, the play-off chips and the
   * schedule widget's filters.
   */
  WorldCupOverviewWidgetBuilder onFilterClickListener(Function1<? super WorldCupOverviewFilterItemVO, Unit> onFilterClickListener);

  WorldCupOverviewWidgetBuilder onPlayOffEventClickListener(Function1<? super WorldCupPlayOffEventVO, Unit> onPlayOffEventClickListener);

  /**
   * A boxed Integer on the Java side. The block forwards the schedule widget's Int event clicks to
   * it.
   */
  WorldCupOverviewWidgetBuilder eventClickListener(Function1<? super Integer, Unit> eventClickListener);

  WorldCupOverviewWidgetBuilder quoteClickListener(Function1<? super Quote, Unit> quoteClickListener);

  WorldCupOverviewWidgetBuilder onBind(OnModelBoundListener<WorldCupOverviewWidget_, WorldCupOverviewWidget> listener);

  WorldCupOverviewWidgetBuilder onUnbind(OnModelUnboundListener<WorldCupOverviewWidget_, WorldCupOverviewWidget> listener);

  WorldCupOverviewWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<WorldCupOverviewWidget_, WorldCupOverviewWidget> listener);

  WorldCupOverviewWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<WorldCupOverviewWidget_, WorldCupOverviewWidget> listener);
}
