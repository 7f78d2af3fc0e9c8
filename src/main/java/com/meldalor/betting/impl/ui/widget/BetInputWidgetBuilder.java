/*
 * Declares the chainable setters that configure one bet input widget model: every method returns
 * the builder, so a whole configuration is one call chain. Lifecycle listeners are typed to the
 * BetInputWidget_ model and BetInputWidget view. Widget callbacks are Kotlin function types
 * returning Unit, and acceptState hands over the BetInputStateVO. The id, layout and span size
 * setters come from Epoxy's model API.
 */
package com.meldalor.betting.impl.ui.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.betting.commons.ui.vo.BetInputStateVO;
import com.meldalor.tax.api.domain.ui.vo.BetTaxInfoVO;
import java.math.BigDecimal;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Chainable setters of the BetInputWidget model (what Epoxy generates next to the model).
 */
public interface BetInputWidgetBuilder {
  /**
   * The bound listener gets both the model and its view.
   */
  BetInputWidgetBuilder onBind(OnModelBoundListener<BetInputWidget_, BetInputWidget> listener);

  BetInputWidgetBuilder onUnbind(OnModelUnboundListener<BetInputWidget_, BetInputWidget> listener);

  BetInputWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<BetInputWidget_, BetInputWidget> listener);

  BetInputWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<BetInputWidget_, BetInputWidget> listener);

  /**
   * The callback takes the new BigDecimal value and two Boolean flags.
   */
  BetInputWidgetBuilder onValueChangedListener(Function3<? super BigDecimal, ? super Boolean, ? super Boolean, Unit> onValueChangedListener);

  BetInputWidgetBuilder onHideBetListener(Function0<Unit> onHideBetListener);

  BetInputWidgetBuilder onAcceptAllChangesListener(Function0<Unit> onAcceptAllChangesListener);

  BetInputWidgetBuilder onClearAllBlockedQuotesListener(Function0<Unit> onClearAllBlockedQuotesListener);

  BetInputWidgetBuilder onClearAllRemovedQuotesListener(Function0<Unit> onClearAllRemovedQuotesListener);

  BetInputWidgetBuilder onRequestRestrictionFreeCouponListener(Function0<Unit> onRequestRestrictionFreeCouponListener);

  BetInputWidgetBuilder onManuallyUpdateCouponListener(Function0<Unit> onManuallyUpdateCouponListener);

  BetInputWidgetBuilder onPlaceBetListener(Function0<Unit> onPlaceBetListener);

  /**
   * Unlike the no-argument callbacks above, this one takes a Boolean.
   */
  BetInputWidgetBuilder onBetResultAcknowledgedListener(Function1<? super Boolean, Unit> onBetResultAcknowledgedListener);

  /**
   * The callback receives the BetTaxInfoVO of the tax info that was clicked.
   */
  BetInputWidgetBuilder onTaxInfoClickListener(Function1<? super BetTaxInfoVO, Unit> onTaxInfoClickListener);

  BetInputWidgetBuilder acceptState(BetInputStateVO acceptState);

  /**
   * Epoxy uses the id to match models across rebuilds, so it must be unique and stable within the
   * list; the overloads below derive it from numbers or keys.
   */
  BetInputWidgetBuilder id(long id);

  BetInputWidgetBuilder id(Number... ids);

  BetInputWidgetBuilder id(long id1, long id2);

  BetInputWidgetBuilder id(CharSequence key);

  BetInputWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  BetInputWidgetBuilder id(CharSequence key, long id);

  BetInputWidgetBuilder layout(int layoutRes);

  /**
   * Used only when the RecyclerView has a grid layout.
   */
  BetInputWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
