/*
 * Declares the setters of the promo row model that updatePromosModels chains. The id overloads key
 * the row for list diffing, and acceptState supplies the PromoVO. The click listener receives the
 * promo id, and the bind and visibility hooks attach per-row listeners.
 */
package com.meldalor.loyalty.impl.fon.ui.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.loyalty.commons.ui.vo.PromoVO;

/**
 * Chained setters for the PromoWidget model. Every call returns the builder so the calls can be
 * joined into one statement.
 */
public interface PromoWidgetBuilder {

  PromoWidgetBuilder id(long id);

  PromoWidgetBuilder id(long id, long id2);

  PromoWidgetBuilder id(CharSequence key);

  PromoWidgetBuilder id(CharSequence key, long id);

  PromoWidgetBuilder id(CharSequence key, CharSequence... keys);

  PromoWidgetBuilder id(Number... ids);

  PromoWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * Takes the row's PromoVO; the promo list passes each item and keys the row with id(item.id).
   */
  PromoWidgetBuilder acceptState(PromoVO acceptState);

  PromoWidgetBuilder onPromoClickListener(
      kotlin.jvm.functions.Function1<? super String, kotlin.Unit> onPromoClickListener);

  PromoWidgetBuilder onBind(OnModelBoundListener<PromoWidget_, PromoWidget> listener);

  PromoWidgetBuilder onUnbind(OnModelUnboundListener<PromoWidget_, PromoWidget> listener);

  PromoWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<PromoWidget_, PromoWidget> listener);

  PromoWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<PromoWidget_, PromoWidget> listener);
}
