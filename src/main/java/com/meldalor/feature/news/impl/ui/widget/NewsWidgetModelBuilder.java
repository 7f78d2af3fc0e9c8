/*
 * Declares the setters of a news row's Epoxy model, each returning the builder so calls chain: an
 * id from numbers or text, span size, the item, a tap listener, and Epoxy's bind, unbind and
 * visibility hooks.
 */
package com.meldalor.feature.news.impl.ui.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.feature.news.commons.ui.vo.NewsVO;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Chainable setup for a NewsWidgetModel_. */
public interface NewsWidgetModelBuilder {

  NewsWidgetModelBuilder id(long id);

  NewsWidgetModelBuilder id(long id1, long id2);

  NewsWidgetModelBuilder id(CharSequence key);

  NewsWidgetModelBuilder id(CharSequence key, CharSequence... otherKeys);

  NewsWidgetModelBuilder id(CharSequence key, long id);

  NewsWidgetModelBuilder id(Number... ids);

  NewsWidgetModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  NewsWidgetModelBuilder acceptState(NewsVO acceptState);

  /**
   * The listener receives the tapped item; ? super NewsVO lets a function over NewsVO or any
   * supertype of it be passed.
   */
  NewsWidgetModelBuilder onItemClickListener(Function1<? super NewsVO, Unit> onItemClickListener);

  NewsWidgetModelBuilder onBind(OnModelBoundListener<NewsWidgetModel_, NewsWidget> listener);

  NewsWidgetModelBuilder onUnbind(OnModelUnboundListener<NewsWidgetModel_, NewsWidget> listener);

  NewsWidgetModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<NewsWidgetModel_, NewsWidget> listener);

  NewsWidgetModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<NewsWidgetModel_, NewsWidget> listener);
}
