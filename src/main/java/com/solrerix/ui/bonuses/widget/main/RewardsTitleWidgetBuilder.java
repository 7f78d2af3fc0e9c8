/*
 * Lists the setters that configure the rewards header model for an Epoxy list: its id, the
 * RewardsTitleVO, the filter click callback, and Epoxy's bind and visibility listeners. Every
 * setter returns the builder.
 */
package com.solrerix.ui.bonuses.widget.main;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Chained setters for the rewards header model. Every call returns the builder so the calls can be joined
 * into one statement.
 */
public interface RewardsTitleWidgetBuilder {

  /**
   * The id overloads build the model's Epoxy id from numbers or character sequences. Epoxy uses
   * this id to match the model across list updates.
   */
  RewardsTitleWidgetBuilder id(long id);

  RewardsTitleWidgetBuilder id(long id, long id2);

  RewardsTitleWidgetBuilder id(CharSequence key);

  RewardsTitleWidgetBuilder id(CharSequence key, long id);

  RewardsTitleWidgetBuilder id(CharSequence key, CharSequence... keys);

  RewardsTitleWidgetBuilder id(Number... ids);

  RewardsTitleWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  RewardsTitleWidgetBuilder viewObject(RewardsTitleVO viewObject);

  /**
   * Seen from Java, the callback is a Kotlin Function1 over FilterType with a wildcard type
   * argument, and a Java lambda passed here must return Unit.INSTANCE.
   */
  RewardsTitleWidgetBuilder onFilterClickListener(kotlin.jvm.functions.Function1<? super com.meldalor.core.impl.fon.ui.widget.FilterType<?>, kotlin.Unit> onFilterClickListener);

  /**
   * Epoxy calls these listeners when the model is bound to or unbound from a RewardsTitleWidget,
   * and when its visibility changes.
   */
  RewardsTitleWidgetBuilder onBind(OnModelBoundListener<RewardsTitleWidget_, RewardsTitleWidget> listener);

  RewardsTitleWidgetBuilder onUnbind(OnModelUnboundListener<RewardsTitleWidget_, RewardsTitleWidget> listener);

  RewardsTitleWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<RewardsTitleWidget_, RewardsTitleWidget> listener);

  RewardsTitleWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<RewardsTitleWidget_, RewardsTitleWidget> listener);
}
