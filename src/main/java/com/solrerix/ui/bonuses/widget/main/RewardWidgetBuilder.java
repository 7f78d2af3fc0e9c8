/*
 * Lists the setters that configure the reward card model for an Epoxy list: its id, the RewardVO,
 * the reward click callback, and Epoxy's bind and visibility listeners.
 */
package com.solrerix.ui.bonuses.widget.main;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Chained setters for the reward card model. Every call returns the builder so the calls can be joined
 * into one statement.
 */
public interface RewardWidgetBuilder {

  /**
   * Each id overload turns numbers or character sequences into the model's Epoxy id. Rewards need
   * distinct ids so Epoxy can match each card across list updates.
   */
  RewardWidgetBuilder id(long id);

  RewardWidgetBuilder id(long id, long id2);

  RewardWidgetBuilder id(CharSequence key);

  RewardWidgetBuilder id(CharSequence key, long id);

  RewardWidgetBuilder id(CharSequence key, CharSequence... keys);

  RewardWidgetBuilder id(Number... ids);

  RewardWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  RewardWidgetBuilder viewObject(RewardVO viewObject);

  /**
   * Seen from Java, this is a Kotlin Function1 taking a String, so a Java lambda passed here must
   * return Unit.INSTANCE.
   */
  RewardWidgetBuilder onRewardClickListener(kotlin.jvm.functions.Function1<? super String, kotlin.Unit> onRewardClickListener);

  /**
   * Epoxy calls these when the model is bound to or unbound from a RewardWidget, and when its
   * visibility changes.
   */
  RewardWidgetBuilder onBind(OnModelBoundListener<RewardWidget_, RewardWidget> listener);

  RewardWidgetBuilder onUnbind(OnModelUnboundListener<RewardWidget_, RewardWidget> listener);

  RewardWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<RewardWidget_, RewardWidget> listener);

  RewardWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<RewardWidget_, RewardWidget> listener);
}
