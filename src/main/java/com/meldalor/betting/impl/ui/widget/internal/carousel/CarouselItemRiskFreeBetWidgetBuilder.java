/*
 * Chainable Epoxy setters for the risk-free bet carousel item. Each call returns the builder, so
 * the view object, click listener, lifecycle listeners, id, layout and span size can be set in one
 * chain.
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
 * Chainable setters of the CarouselItemRiskFreeBetWidget model (what Epoxy generates next to the model).
 */
public interface CarouselItemRiskFreeBetWidgetBuilder {
  /**
   * Called when Epoxy binds this model to its view.
   */
  CarouselItemRiskFreeBetWidgetBuilder onBind(OnModelBoundListener<CarouselItemRiskFreeBetWidget_, CarouselItemRiskFreeBetWidget> listener);

  /**
   * Called when Epoxy unbinds this model from its view.
   */
  CarouselItemRiskFreeBetWidgetBuilder onUnbind(OnModelUnboundListener<CarouselItemRiskFreeBetWidget_, CarouselItemRiskFreeBetWidget> listener);

  /**
   * Visibility callbacks fire only when an EpoxyVisibilityTracker is attached to the RecyclerView.
   */
  CarouselItemRiskFreeBetWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<CarouselItemRiskFreeBetWidget_, CarouselItemRiskFreeBetWidget> listener);

  CarouselItemRiskFreeBetWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<CarouselItemRiskFreeBetWidget_, CarouselItemRiskFreeBetWidget> listener);

  /**
   * The item's content; a changed value makes Epoxy rebind.
   */
  CarouselItemRiskFreeBetWidgetBuilder viewObject(CarouselItemVO.Stake.BonusBet.RiskFreeBet viewObject);

  /**
   * Receives the risk-free bet payload when the item is clicked.
   */
  CarouselItemRiskFreeBetWidgetBuilder onItemClickListener(Function1<? super CarouselItemPayload.Stake.Bonus.RiskFreeBet, Unit> onItemClickListener);

  /**
   * Epoxy tells models apart by this id, so it must stay stable and unique within one list.
   */
  CarouselItemRiskFreeBetWidgetBuilder id(long id);

  CarouselItemRiskFreeBetWidgetBuilder id(Number... ids);

  CarouselItemRiskFreeBetWidgetBuilder id(long key1, long key2);

  CarouselItemRiskFreeBetWidgetBuilder id(CharSequence key);

  CarouselItemRiskFreeBetWidgetBuilder id(CharSequence key1, CharSequence... keys);

  CarouselItemRiskFreeBetWidgetBuilder id(CharSequence key, long id);

  /**
   * Overrides the layout resource the model inflates.
   */
  CarouselItemRiskFreeBetWidgetBuilder layout(int layoutRes);

  CarouselItemRiskFreeBetWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
