/*
 * Declares the chained setters for a favourite sum item's Epoxy model: the FavoriteSumsItemVO it
 * shows, a click callback and the four lifecycle listeners. Each returns the builder, so calls
 * chain before the model is added.
 */
package com.meldalor.payments.impl.fon.ui.widget;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.form.impl.fon.sdklegacy.model.FavoriteSumsItemVO;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A builder interface to generate {@link FavoriteSumsItemWidget FavoriteSumsItemWidget}'s model, written by hand in Epoxy's style (no
 * annotation processing runs).
 */
public interface FavoriteSumsItemWidgetModelBuilder {
  /**
   * Epoxy calls the bound listener each time the model is bound to a FavoriteSumsItemWidget.
   */
  FavoriteSumsItemWidgetModelBuilder onBind(OnModelBoundListener<FavoriteSumsItemWidgetModel_, FavoriteSumsItemWidget> listener);

  FavoriteSumsItemWidgetModelBuilder onUnbind(OnModelUnboundListener<FavoriteSumsItemWidgetModel_, FavoriteSumsItemWidget> listener);

  FavoriteSumsItemWidgetModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<FavoriteSumsItemWidgetModel_, FavoriteSumsItemWidget> listener);

  FavoriteSumsItemWidgetModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<FavoriteSumsItemWidgetModel_, FavoriteSumsItemWidget> listener);

  FavoriteSumsItemWidgetModelBuilder viewObject(FavoriteSumsItemVO viewObject);

  /**
   * The click callback receives a FavoriteSumsItemVO, the same type that viewObject sets.
   */
  FavoriteSumsItemWidgetModelBuilder onItemClickListener(
      Function1<? super FavoriteSumsItemVO, Unit> onItemClickListener);
}
