/*
 * Lists the chainable setup calls for a template's bet field row: the bet state, a clock, two
 * String handlers for picking a bet and expanding a coupon, Epoxy's lifecycle and visibility
 * listeners, an id and a grid span.
 */
package com.meldalor.tickets.impl.fon.ui.widget;

import android.view.ViewGroup;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.tickets.commons.ui.vo.TemplateFieldVO;
import java.util.BitSet;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Chainable setup for a TemplateFieldBetWidget_ model. Each call returns the builder so calls can be chained.
 */
public interface TemplateFieldBetWidgetBuilder {

  /**
   * Bind and unbind listeners receive the model and the view it is bound to.
   */
  TemplateFieldBetWidgetBuilder onBind(OnModelBoundListener<TemplateFieldBetWidget_, TemplateFieldBetWidget> listener);

  TemplateFieldBetWidgetBuilder onUnbind(OnModelUnboundListener<TemplateFieldBetWidget_, TemplateFieldBetWidget> listener);

  TemplateFieldBetWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<TemplateFieldBetWidget_, TemplateFieldBetWidget> listener);

  TemplateFieldBetWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<TemplateFieldBetWidget_, TemplateFieldBetWidget> listener);

  TemplateFieldBetWidgetBuilder acceptState(TemplateFieldVO.Bet acceptState);

  TemplateFieldBetWidgetBuilder clock(IClock clock);

  /**
   * Both handlers take a Kotlin lambda with one String argument; they are separate settings, and
   * each must be wired on its own.
   */
  TemplateFieldBetWidgetBuilder onPickBetClickListener(Function1<? super String, Unit> onPickBetClickListener);

  TemplateFieldBetWidgetBuilder onCouponExpandedListener(Function1<? super String, Unit> onCouponExpandedListener);

  /**
   * The id overloads give the row one long id for diffing; use a key that stays stable for the
   * same field across builds.
   */
  TemplateFieldBetWidgetBuilder id(long id);

  TemplateFieldBetWidgetBuilder id(Number... ids);

  TemplateFieldBetWidgetBuilder id(long id1, long id2);

  TemplateFieldBetWidgetBuilder id(CharSequence key);

  TemplateFieldBetWidgetBuilder id(CharSequence key1, CharSequence... otherKeys);

  TemplateFieldBetWidgetBuilder id(CharSequence key, long id);

  TemplateFieldBetWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
