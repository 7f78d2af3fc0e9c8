/*
 * Chainable Epoxy setters for the free bet carousel item. Each returns the builder. viewObject and
 * onItemClickListener feed the widget's setViewObject and setOnItemClickListener, and the other
 * calls set listeners, id, layout and span size.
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
 * Chainable setters of the CarouselItemFreeBetWidget model (what Epoxy generates next to the model).
 */
public interface CarouselItemFreeBetWidgetBuilder {
  /**
   * Called when Epoxy binds the model to a widget.
   */
  CarouselItemFreeBetWidgetBuilder onBind(OnModelBoundListener<CarouselItemFreeBetWidget_, com.meldalor.betting.impl.ui.widget.internal.carousel.CarouselItemFreeBetWidget> listener);

  /**
   * Called when Epoxy unbinds the model from its widget.
   */
  CarouselItemFreeBetWidgetBuilder onUnbind(OnModelUnboundListener<CarouselItemFreeBetWidget_, com.meldalor.betting.impl.ui.widget.internal.carousel.CarouselItemFreeBetWidget> listener);

  /**
   * Visibility callbacks need an EpoxyVisibilityTracker attached to the RecyclerView.
   */
  CarouselItemFreeBetWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<CarouselItemFreeBetWidget_, com.meldalor.betting.impl.ui.widget.internal.carousel.CarouselItemFreeBetWidget> listener);

  CarouselItemFreeBetWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<CarouselItemFreeBetWidget_, com.meldalor.betting.impl.ui.widget.internal.carousel.CarouselItemFreeBetWidget> listener);

  /**
   * The state that afterPropsSet draws.
   */
  CarouselItemFreeBetWidgetBuilder viewObject(CarouselItemVO.Stake.BonusBet.FreeBet viewObject);

  /**
   * Receives the free bet payload, but only when the clicked item is available.
   */
  CarouselItemFreeBetWidgetBuilder onItemClickListener(Function1<? super CarouselItemPayload.Stake.Bonus.FreeBet, Unit> onItemClickListener);

  /**
   * Epoxy diffs models by this id, so it must be stable and unique within one list; the other
   * overloads build the id from several keys.
   */
  CarouselItemFreeBetWidgetBuilder id(long id);

  CarouselItemFreeBetWidgetBuilder id(Number... ids);

  CarouselItemFreeBetWidgetBuilder id(long key1, long key2);

  CarouselItemFreeBetWidgetBuilder id(CharSequence key);

  CarouselItemFreeBetWidgetBuilder id(CharSequence key1, CharSequence... keys);

  CarouselItemFreeBetWidgetBuilder id(CharSequence key1, long key2);

  /**
   * Overrides the layout resource the model inflates.
   */
  CarouselItemFreeBetWidgetBuilder layout(int layoutRes);

  /**
   * Sets the item's span size in a grid layout.
   */
  CarouselItemFreeBetWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
