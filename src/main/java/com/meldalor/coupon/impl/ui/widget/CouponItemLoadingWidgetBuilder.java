/*
 * Declares the chainable setters through which an Epoxy controller configures a coupon item's
 * loading row. Bind, unbind and visibility listeners receive the model and its view, acceptState
 * gives it the loading VO, and onItemRemovedListener gives it a callback that takes a
 * CompositeQuoteID. The id overloads, layout and spanSizeOverride set Epoxy's common model
 * options, and each call returns the same builder.
 */
package com.meldalor.coupon.impl.ui.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.api.domain.CompositeQuoteID;
import com.meldalor.coupon.commons.ui.vo.CouponItemVO;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Chainable setters of the CouponItemLoadingWidget model (what Epoxy generates next to the model).
 */
public interface CouponItemLoadingWidgetBuilder {
  CouponItemLoadingWidgetBuilder onBind(OnModelBoundListener<CouponItemLoadingWidget_, CouponItemLoadingWidget> listener);

  /**
   * Called when the view is unbound from this model, for example when it is recycled.
   */
  CouponItemLoadingWidgetBuilder onUnbind(OnModelUnboundListener<CouponItemLoadingWidget_, CouponItemLoadingWidget> listener);

  CouponItemLoadingWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<CouponItemLoadingWidget_, CouponItemLoadingWidget> listener);

  CouponItemLoadingWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<CouponItemLoadingWidget_, CouponItemLoadingWidget> listener);

  /**
   * The VO shown while the item loads.
   */
  CouponItemLoadingWidgetBuilder acceptState(CouponItemVO.Loading acceptState);

  /**
   * A Kotlin lambda fits directly; Java callers must return Unit.INSTANCE.
   */
  CouponItemLoadingWidgetBuilder onItemRemovedListener(Function1<? super CompositeQuoteID, Unit> onItemRemovedListener);

  CouponItemLoadingWidgetBuilder id(long id);

  /**
   * All id forms yield one long id, hashing any non-long values; models with equal ids are treated
   * by Epoxy's diffing as the same item.
   */
  CouponItemLoadingWidgetBuilder id(Number... ids);

  CouponItemLoadingWidgetBuilder id(long key1, long key2);

  CouponItemLoadingWidgetBuilder id(CharSequence key);

  CouponItemLoadingWidgetBuilder id(CharSequence key1, CharSequence... keys);

  CouponItemLoadingWidgetBuilder id(CharSequence key, long id);

  CouponItemLoadingWidgetBuilder layout(int layoutRes);

  /**
   * Lets a grid layout choose how many spans this row takes.
   */
  CouponItemLoadingWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
