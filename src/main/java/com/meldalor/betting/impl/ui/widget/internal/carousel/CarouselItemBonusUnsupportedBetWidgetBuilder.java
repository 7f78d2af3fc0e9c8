/*
 * Chainable Epoxy setters for the unsupported bonus bet carousel item. Each call returns the
 * builder, so one chain can set the view object, click listener, lifecycle listeners, id, layout
 * and span size.
 */
package com.meldalor.betting.impl.ui.widget.internal.carousel;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.betting.api.domain.data.CarouselItemPayload;
import com.meldalor.betting.commons.ui.vo.CarouselItemVO;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Chainable setters of the CarouselItemBonusUnsupportedBetWidget model (what Epoxy generates next to the model).
 */
public interface CarouselItemBonusUnsupportedBetWidgetBuilder {
  /**
   * The item's content; Epoxy compares models by their properties to decide whether to rebind.
   */
  CarouselItemBonusUnsupportedBetWidgetBuilder viewObject(CarouselItemVO.Stake.BonusBet.UnsupportedBet viewObject);

  /**
   * The callback that receives the bonus payload when the item is clicked.
   */
  CarouselItemBonusUnsupportedBetWidgetBuilder onItemClickListener(Function1<? super CarouselItemPayload.Stake.Bonus, Unit> onItemClickListener);

  /**
   * Called when Epoxy binds this model to a view.
   */
  CarouselItemBonusUnsupportedBetWidgetBuilder onBind(OnModelBoundListener<CarouselItemBonusUnsupportedBetWidget_, CarouselItemBonusUnsupportedBetWidget> listener);

  /**
   * Called when Epoxy unbinds this model from its view.
   */
  CarouselItemBonusUnsupportedBetWidgetBuilder onUnbind(OnModelUnboundListener<CarouselItemBonusUnsupportedBetWidget_, CarouselItemBonusUnsupportedBetWidget> listener);

  /**
   * Visibility callbacks fire only when an EpoxyVisibilityTracker is attached to the RecyclerView.
   */
  CarouselItemBonusUnsupportedBetWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<CarouselItemBonusUnsupportedBetWidget_, CarouselItemBonusUnsupportedBetWidget> listener);

  CarouselItemBonusUnsupportedBetWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<CarouselItemBonusUnsupportedBetWidget_, CarouselItemBonusUnsupportedBetWidget> listener);

  /**
   * Epoxy tells models apart and diffs them by this id, so it should be stable and unique among
   * the models of one list.
   */
  CarouselItemBonusUnsupportedBetWidgetBuilder id(long id);

  /**
   * The overloads below turn numbers, strings or pairs of keys into that single id.
   */
  CarouselItemBonusUnsupportedBetWidgetBuilder id(Number... ids);

  CarouselItemBonusUnsupportedBetWidgetBuilder id(long key1, long key2);

  CarouselItemBonusUnsupportedBetWidgetBuilder id(CharSequence key);

  CarouselItemBonusUnsupportedBetWidgetBuilder id(CharSequence key1, CharSequence... otherKeys);

  CarouselItemBonusUnsupportedBetWidgetBuilder id(CharSequence key, long id);

  /**
   * Overrides the layout resource the model inflates.
   */
  CarouselItemBonusUnsupportedBetWidgetBuilder layout(int layoutRes);

  /**
   * Sets the item's span size in a grid layout.
   */
  CarouselItemBonusUnsupportedBetWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
