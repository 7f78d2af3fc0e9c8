/*
 * Declares the setters through which an Epoxy controller configures a coupon item's error row;
 * each returns the builder so calls chain. The listener setters hook into the bind, unbind and
 * visibility events of the model and its view, acceptState and onItemRemovedListener give the row
 * its data and callback, and the remaining setters are Epoxy's common model settings.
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
 * Chainable setters of the CouponItemErrorWidget model (what Epoxy generates next to the model).
 */
public interface CouponItemErrorWidgetBuilder {
  /**
   * The listener gets the model and its view each time the model is bound.
   */
  CouponItemErrorWidgetBuilder onBind(OnModelBoundListener<CouponItemErrorWidget_, CouponItemErrorWidget> listener);

  CouponItemErrorWidgetBuilder onUnbind(OnModelUnboundListener<CouponItemErrorWidget_, CouponItemErrorWidget> listener);

  CouponItemErrorWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<CouponItemErrorWidget_, CouponItemErrorWidget> listener);

  CouponItemErrorWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<CouponItemErrorWidget_, CouponItemErrorWidget> listener);

  CouponItemErrorWidgetBuilder acceptState(CouponItemVO.Error acceptState);

  /**
   * Kotlin lambdas fit this Function1 directly; Java callers must return Unit.INSTANCE.
   */
  CouponItemErrorWidgetBuilder onItemRemovedListener(Function1<? super CompositeQuoteID, Unit> onItemRemovedListener);

  /**
   * Every id overload sets one long model id, the non-long ones by hashing their values; Epoxy
   * diffs models by this id, so each row needs its own.
   */
  CouponItemErrorWidgetBuilder id(long id);

  CouponItemErrorWidgetBuilder id(Number... ids);

  CouponItemErrorWidgetBuilder id(long id1, long id2);

  CouponItemErrorWidgetBuilder id(CharSequence key);

  CouponItemErrorWidgetBuilder id(CharSequence key1, CharSequence... keys);

  CouponItemErrorWidgetBuilder id(CharSequence key, long id);

  /**
   * Replaces the model's default layout resource.
   */
  CouponItemErrorWidgetBuilder layout(int layoutRes);

  /**
   * Lets a grid layout give this row its own span count.
   */
  CouponItemErrorWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
