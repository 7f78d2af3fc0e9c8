/*
 * Declares the chained setters for a deposit offer row's Epoxy model: its DepositOfferVO, two
 * click callbacks that receive a DepositOfferVO, the lifecycle listeners, and the id, layout and
 * span overloads that Epoxy models take. Each method returns the builder, so calls chain.
 */
package com.meldalor.payments.impl.fon.ui.widget;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A builder interface to generate {@link DepositOfferWidget DepositOfferWidget}'s model, written by
 * hand in Epoxy's style (no annotation processing runs).
 */
public interface DepositOfferWidgetModelBuilder {
  DepositOfferWidgetModelBuilder onBind(
      OnModelBoundListener<DepositOfferWidgetModel_, DepositOfferWidget> listener);

  DepositOfferWidgetModelBuilder onUnbind(
      OnModelUnboundListener<DepositOfferWidgetModel_, DepositOfferWidget> listener);

  DepositOfferWidgetModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DepositOfferWidgetModel_, DepositOfferWidget> listener);

  DepositOfferWidgetModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<DepositOfferWidgetModel_, DepositOfferWidget> listener);

  DepositOfferWidgetModelBuilder viewObject(DepositOfferVO viewObject);

  DepositOfferWidgetModelBuilder onItemClickListener(
      Function1<? super DepositOfferVO, Unit> onItemClickListener);

  DepositOfferWidgetModelBuilder onInfoClickListener(
      Function1<? super DepositOfferVO, Unit> onInfoClickListener);

  /**
   * Epoxy derives one model id from any of these overloads. Ids should be unique among a
   * controller's models so that diffing matches rows across rebuilds.
   */
  DepositOfferWidgetModelBuilder id(long id);

  DepositOfferWidgetModelBuilder id(@Nullable Number... ids);

  DepositOfferWidgetModelBuilder id(long id1, long id2);

  DepositOfferWidgetModelBuilder id(@Nullable CharSequence key);

  DepositOfferWidgetModelBuilder id(@Nullable CharSequence key1, @Nullable CharSequence... keys);

  DepositOfferWidgetModelBuilder id(@Nullable CharSequence key, long id);

  /**
   * layout takes a layout resource id, and spanSizeOverride takes a callback that gives the
   * model's span count in a grid.
   */
  DepositOfferWidgetModelBuilder layout(@LayoutRes int layoutRes);

  DepositOfferWidgetModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
